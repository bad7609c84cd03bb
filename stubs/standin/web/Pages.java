// Part of the web stand-in (see WebStandIn): the HTML pages of bgm.tv, Sogou, Baidu's board and the
// stand-in's own HTML video site, each built from the request and the data set.
package standin.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.web.Data.Title;
import standin.web.WebStandIn.Reply;
import standin.web.WebStandIn.Req;

import static standin.web.Data.D;
import static standin.web.WebStandIn.obj;

final class Pages {
    private static final Pattern AIRTIME = Pattern.compile("/(\\w+)/browser(?:/(\\w+))?/airtime/(\\d{4})(?:-(\\d{1,2}))?/?");
    private static final Pattern TAG = Pattern.compile("/(\\w+)/tag(?:/([^/]+))?/?");
    private static final Pattern SUBJECT = Pattern.compile("/subject/(\\w+)");
    private static final String[] DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final int BGM_PAGE = 24, SITE_PAGE = 2;
    private static final Map<String, String> SOGOU = Map.of("/dianying/", "电影", "/dianshiju/", "电视剧", "/zongyi/", "综艺",
            "/dongman/", "动漫");
    private static final Map<String, String> BAIDU = Map.of("movie", "电影", "teleplay", "电视剧", "variety", "综艺", "cartoon", "动漫");

    private Pages() {
    }

    static Reply bgm(Req r) {
        if (r.path.equals("/calendar")) return calendar();
        Matcher m = AIRTIME.matcher(r.path);
        if (m.matches()) {
            String type = m.group(1), cat = m.group(2), month = m.group(4) == null ? "" : String.format("-%02d", Integer.parseInt(m.group(4)));
            String prefix = m.group(3) + month;
            return airtime(r, t -> t.bgm.type.equals(type) && (cat == null || cat.equals(t.bgm.cat)) && t.bgm.air.startsWith(prefix));
        }
        m = TAG.matcher(r.path);
        if (m.matches() && m.group(2) == null) return tags(r, m.group(1));
        if (m.matches()) {
            String type = m.group(1), tag = m.group(2);
            return airtime(r, t -> t.bgm.type.equals(type) && bgmTags(t).contains(tag));
        }
        m = SUBJECT.matcher(r.path);
        Title t = m.matches() ? Data.title(m.group(1)) : null;
        return t == null ? Reply.notFound()
                : page(t.title, "<h1>" + t.title + " <small>" + t.original + "</small></h1><p>" + t.intro + "</p>");
    }

    /** The week's airing list: seven li.week columns, Sunday first (the app files the first under 7). */
    private static Reply calendar() {
        StringBuilder b = new StringBuilder("<div id=\"header\"><span class=\"tip rr\">每日放送 · 共 ");
        List<Title> weekly = Data.titles(t -> t.bgm.weekday > 0, Data.byHot());
        b.append(weekly.size()).append(" 部</span></div><div id=\"colunmSingle\"><ul>");
        for (int day = 0; day < 7; day++) {
            b.append("<li class=\"week\"><h3>").append(DAYS[day]).append("</h3><ul class=\"coverList\">");
            for (Title t : weekly) {
                if (t.bgm.weekday % 7 != day) continue;
                b.append("<li style=\"background:url('").append(t.cover().substring(6)).append("') 50% 20%\">")
                        .append("<a href=\"/subject/").append(t.id).append("\"><div class=\"info\"><p>").append(t.title)
                        .append("</p><p><em>").append(t.original).append("</em></p></div></a></li>");
            }
            b.append("</ul></li>");
        }
        return page("每日放送", b.append("</ul></div>").toString());
    }

    private static List<String> bgmTags(Title t) {
        List<String> tags = new ArrayList<>(t.genres);
        tags.addAll(t.tags);
        return tags;
    }

    /** The tags of one subject type, most used first, a page at a time. */
    private static Reply tags(Req r, String type) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Title t : Data.titles(t -> t.bgm.type.equals(type), null)) {
            for (String tag : bgmTags(t)) counts.merge(tag, 1, Integer::sum);
        }
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort(Comparator.comparing((String n) -> -counts.get(n)));
        StringBuilder b = new StringBuilder("<div id=\"tagList\">");
        for (String n : Data.slice(names, (Math.max(1, r.n("page", 1)) - 1) * BGM_PAGE, BGM_PAGE)) {
            b.append("<a href=\"/").append(type).append("/tag/").append(n).append("\" class=\"l\">").append(n)
                    .append("</a><small>(").append(counts.get(n)).append(")</small> ");
        }
        return page("标签", b.append("</div>").toString());
    }

    /** ul#browserItemList of the matching subjects; sort=date newest first, sort=rank best first. */
    private static Reply airtime(Req r, Predicate<Title> keep) {
        Comparator<Title> order = r.q("sort", "").equals("rank") ? Comparator.comparingDouble((Title t) -> -t.rating)
                : Comparator.comparing((Title t) -> t.bgm.air).reversed();
        List<Title> found = Data.titles(keep, order);
        StringBuilder b = new StringBuilder("<ul id=\"browserItemList\" class=\"browserFull\">");
        for (Title t : Data.slice(found, (Math.max(1, r.n("page", 1)) - 1) * BGM_PAGE, BGM_PAGE)) {
            b.append("<li id=\"item_").append(t.id).append("\" class=\"item\"><a href=\"/subject/").append(t.id)
                    .append("\" class=\"subjectCover cover ll\"><span class=\"image\"><img src=\"").append(t.cover().substring(6))
                    .append("\" class=\"cover\"></span></a><div class=\"inner\"><h3><a href=\"/subject/").append(t.id)
                    .append("\" class=\"l\">").append(t.title).append("</a> <small class=\"grey\">").append(t.original)
                    .append("</small></h3><p class=\"info tip\">").append(t.bgm.air).append(" / ")
                    .append(t.episodes.size()).append("话 / ").append(String.join("、", t.directors)).append(" / ")
                    .append(String.join("、", t.actors)).append("</p><p class=\"rateInfo\"><small class=\"fade\">")
                    .append(t.rating).append("</small> <span class=\"tip_j\">")
                    .append(t.votes < 10 ? "(少于10人评分)" : "(" + t.votes + "人评分)").append("</span></p></div></li>");
        }
        return page("放送", b.append("</ul>").toString());
    }

    /** kan.sogou.com/{channel}/: a carousel of that form's titles; v.sogou.com/: the hot words. */
    static Reply sogou(Req r) {
        if (r.host.startsWith("v.") && r.path.equals("/")) {
            StringBuilder b = new StringBuilder("<div class=\"hotwords\">");
            List<Title> hot = Data.titles(t -> true, Data.byHot());
            for (int i = 0; i < hot.size(); i++) {
                String tag = i < 2 ? "em" : "span";
                b.append('<').append(tag).append('>').append(hot.get(i).title).append("</").append(tag).append('>');
            }
            return page("搜狗视频", b.append("</div>").toString());
        }
        String form = SOGOU.get(r.path);
        if (form == null || r.host.startsWith("v.")) return Reply.notFound();
        StringBuilder b = new StringBuilder("<div class=\"wd-carousel\"><div class=\"player-main\">");
        for (Title t : Data.titles(t -> t.form.equals(form), Data.byHot())) {
            b.append("<div class=\"player-item\"><img alt=\"").append(t.title).append("\" src=\"").append(t.cover()).append("\"></div>");
        }
        return page(form, b.append("</div></div>").toString());
    }

    /** board?tab=movie|teleplay|variety|cartoon: the board data as JSON in the first child comment of div#sanRoot. */
    static Reply baidu(Req r) {
        String form = BAIDU.get(r.q("tab", ""));
        if (!r.path.equals("/board") || form == null) return Reply.notFound();
        JsonArray content = new JsonArray();
        for (Title t : Data.titles(t -> t.form.equals(form), Data.byHot())) {
            content.add(obj("desc", t.intro, "hotScore", String.valueOf(t.hot * 10000 + t.votes % 10000), "img", t.cover(),
                    "query", t.title, "show", List.of("类型：" + String.join(" ", t.genres), "演员：" + String.join(" ", t.actors))));
        }
        JsonObject root = obj("data", obj("cards", List.of(obj("content", content))));
        // Gson's HTML escaping keeps "-->" out of the comment.
        return page(form + "榜", "<div id=\"sanRoot\"><!--s-data:" + new Gson().toJson(root) + "--></div>");
    }

    /** The stand-in's HTML video site: search (two results a page), detail pages and play pages. */
    static Reply site(Req r) {
        String base = "https://" + D.own.get("site");
        if (r.path.equals("/search")) {
            String wd = r.q("wd", "");
            List<Title> found = Data.titles(t -> Data.named(t, wd), Data.byHot());
            int pages = Math.max(1, (found.size() + SITE_PAGE - 1) / SITE_PAGE), page = Math.min(pages, Math.max(1, r.n("page", 1)));
            StringBuilder b = new StringBuilder("<ul class=\"result\">");
            for (Title t : Data.slice(found, (page - 1) * SITE_PAGE, SITE_PAGE)) {
                String detail = base + "/detail/" + t.id + ".html";
                b.append("<li><a href=\"").append(detail).append("\"><img src=\"").append(t.cover()).append("\"></a><h3><a href=\"")
                        .append(detail).append("\">").append(t.title).append("</a></h3><p class=\"tag\">").append(t.form).append(' ')
                        .append(t.year()).append(' ').append(String.join(" ", t.genres)).append("</p><p class=\"note\">")
                        .append(t.tv() ? "全" + t.episodes.size() + "集" : "HD").append("</p></li>");
            }
            b.append("</ul><div class=\"page\"><span>").append(page).append('/').append(pages).append("</span>");
            if (page < pages) {
                b.append("<a class=\"next\" href=\"").append(base).append("/search?wd=")
                        .append(URLEncoder.encode(wd, StandardCharsets.UTF_8)).append("&amp;page=").append(page + 1).append("\">下一页</a>");
            }
            return page("搜索 " + esc(wd), b.append("</div>").toString());
        }
        Matcher m = Pattern.compile("/detail/(\\w+)\\.html").matcher(r.path);
        if (m.matches() && Data.title(m.group(1)) != null) {
            Title t = Data.title(m.group(1));
            StringBuilder b = new StringBuilder("<h1 class=\"name\">").append(t.title).append("</h1><img class=\"poster\" src=\"")
                    .append(t.cover()).append("\"><p class=\"intro\">").append(t.intro)
                    .append("</p><div class=\"flags\"><a>线路一</a></div><ul class=\"eps\">");
            for (int i = 0; i < t.episodes.size(); i++) {
                b.append("<li><a href=\"").append(t.mediaUrl(i + 1)).append("\">").append(t.episodes.get(i)).append("</a></li>");
            }
            return page(t.title, b.append("</ul>").toString());
        }
        m = Pattern.compile("/play/(\\w+)-(\\d+)\\.html").matcher(r.path);
        Title t = m.matches() ? Data.title(m.group(1)) : null;
        int n = t == null ? 0 : Integer.parseInt(m.group(2));
        if (t != null && n >= 1 && n <= t.episodes.size()) {
            return page(t.title, "<h1>" + t.title + " " + t.episodes.get(n - 1) + "</h1><video controls src=\"" + t.mediaUrl(n) + "\"></video>");
        }
        if (r.path.equals("/")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (Title x : D.titles) b.append("<li><a href=\"/detail/").append(x.id).append(".html\">").append(x.title).append("</a></li>");
            return page("替身影院", b.append("</ul>").toString());
        }
        return Reply.notFound();
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
