// Part of the web stand-in (see WebStandIn): the stand-in's ZY (Maccms JSON) source API, its parse API,
// and the config and update files behind the jsDelivr / ghproxy / raw GitHub mirrors.
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.web.Data.Title;
import standin.web.WebStandIn.Reply;
import standin.web.WebStandIn.Req;

import static standin.web.Data.D;
import static standin.web.WebStandIn.merge;
import static standin.web.WebStandIn.obj;

final class Sources {
    private static final List<String> TYPES = Arrays.asList("", "电影", "电视剧", "综艺", "动漫");
    private static final Pattern EPISODE = Pattern.compile(".*/(?:play/(\\w+)-|v/(\\w+)/)(\\d+)(?:\\.html|\\.m3u8|\\.mp4).*");
    /**
     * The tag or version after "@" in a jsDelivr path and the branch in a raw GitHub path are
     * matched but never used, so every ref gets the same current file; jsDelivr and raw GitHub
     * instead serve the file as it stands at that tag, branch or commit, and answer 404 where the
     * ref does not exist.
     */
    private static final Pattern[] MIRRORS = {
            Pattern.compile("/gh/([^/]+/[^/@]+)(?:@[^/]+)?/(.+)"),
            Pattern.compile("/https?:/+raw\\.githubusercontent\\.com/([^/]+/[^/]+)/[^/]+/(.+)"),
            Pattern.compile("/([^/]+/[^/]+)/[^/]+/(.+)")};

    private Sources() {
    }

    /** Maccms API: ac=list|detail, wd (name contains), t (type id), ids (comma list), pg and limit. */
    static Reply zy(Req r) {
        if (!r.path.startsWith("/api.php/provide/vod")) {
            return r.path.equals("/") ? Reply.html("<html><body>替身资源 API: /api.php/provide/vod/</body></html>") : Reply.notFound();
        }
        boolean detail = !r.q("ac", "list").equals("list");
        String ids = r.q("ids", ""), wd = r.q("wd", "");
        int type = r.n("t", 0);
        List<Title> found = new ArrayList<>();
        if (!ids.isEmpty()) {
            for (String id : ids.split(",")) {
                Title t = Data.title(id.trim());
                if (t != null) found.add(t);
            }
        } else {
            found = Data.titles(t -> Data.named(t, wd) && (type == 0 || TYPES.indexOf(t.form) == type), null);
        }
        int limit = Math.max(1, r.n("limit", 20)), page = Math.max(1, r.n("pg", 1));
        JsonArray list = new JsonArray();
        for (Title t : Data.slice(found, (page - 1) * limit, limit)) {
            JsonObject v = obj("vod_id", Integer.parseInt(t.id), "vod_name", t.title, "type_id", TYPES.indexOf(t.form),
                    "type_name", t.form, "vod_en", t.original.toLowerCase().replace(' ', '-'), "vod_time", t.pubdate + " 20:00:00",
                    "vod_remarks", t.tv() ? "全" + t.episodes.size() + "集" : "HD", "vod_play_from", "standin$$$jx");
            if (detail) {
                merge(v, obj("vod_pic", t.cover(), "vod_actor", String.join(",", t.actors), "vod_director", String.join(",", t.directors),
                        "vod_blurb", t.intro, "vod_content", "<p>" + t.intro + "</p>", "vod_area", String.join(",", t.countries),
                        "vod_lang", String.join(",", t.languages), "vod_year", t.year(), "vod_score", String.valueOf(t.rating),
                        "vod_state", "正片", "vod_play_url", episodes(t, "play") + "$$$" + episodes(t, "parse"),
                        "vod_down_from", "http", "vod_down_url", episodes(t, "down")));
            }
            list.add(v);
        }
        JsonObject o = obj("code", 1, "msg", detail ? "数据详情" : "数据列表", "page", page, "pagecount", (found.size() + limit - 1) / limit,
                "limit", String.valueOf(limit), "total", found.size(), "list", list);
        if (!detail) {
            JsonArray classes = new JsonArray();
            for (int i = 1; i < TYPES.size(); i++) classes.add(obj("type_id", i, "type_name", TYPES.get(i)));
            o.add("class", classes);
        }
        return Reply.json(o);
    }

    /** "name$url#name$url": the direct media, the play pages the parse API resolves, or mp4 downloads. */
    private static String episodes(Title t, String kind) {
        List<String> eps = new ArrayList<>();
        for (int n = 1; n <= t.episodes.size(); n++) {
            String url = kind.equals("play") ? t.mediaUrl(n)
                    : kind.equals("parse") ? t.playPage(n) + "?from=pptv" : t.mediaUrl(n).replaceFirst("\\.m3u8$", ".mp4");
            eps.add(t.episodes.get(n - 1) + "$" + url);
        }
        return String.join("#", eps);
    }

    /** ?url=<play page or media URL of an episode>: where that episode's media is. */
    static Reply parse(Req r) {
        Matcher m = EPISODE.matcher(r.q("url", ""));
        Title t = m.matches() ? Data.title(m.group(1) != null ? m.group(1) : m.group(2)) : null;
        int n = t == null ? 0 : Integer.parseInt(m.group(3));
        boolean ok = t != null && n >= 1 && n <= t.episodes.size();
        return Reply.json(obj("code", ok ? "200" : "404", "success", ok ? "1" : "0", "url", ok ? t.mediaUrl(n) : "",
                "type", ok ? t.media : "", "player", "standin", "metareferer", "never", "name", ok ? t.title + " " + t.episodes.get(n - 1) : ""));
    }

    /** config/ddys[_yyyyMMdd].js (the app asks for ddysyyyyMMdd.js; no dates to come), update/ddys[_<versionCode>].js, update/app-<versionName>.apk. */
    static Reply mirror(Req r) {
        if (Faults.mirrorsDown) return new Reply(503, "text/plain", "mirror down");
        String file = null;
        for (Pattern p : MIRRORS) {
            Matcher m = p.matcher(r.path);
            if (m.matches()) {
                file = m.group(1).equals(D.repo) ? m.group(2) : null;
                break;
            }
        }
        if (file == null) return Reply.notFound();
        Matcher m = Pattern.compile("config/ddys(?:_?(\\d{8}))?\\.js").matcher(file);
        if (m.matches()) {
            if (m.group(1) != null && m.group(1).compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) > 0) {
                return Reply.notFound();
            }
            JsonObject o = D.config.deepCopy();
            if (m.group(1) != null && Faults.datedConfigsAhead) o.addProperty("version", String.valueOf(o.get("version").getAsInt() + 1));
            o.addProperty("tvSource", WebStandIn.GSON.toJson(D.htmlSources) + "￥" + WebStandIn.GSON.toJson(D.zySources));
            o.addProperty("liveSource", WebStandIn.GSON.toJson(D.live));
            o.addProperty("parsingSource", WebStandIn.GSON.toJson(D.parseSources));
            return Reply.json(o);
        }
        String apk = "update/app-" + D.update.get("versionName").getAsString() + ".apk";
        if (file.equals(apk)) return new Reply(200, "application/vnd.android.package-archive", Media.emptyZip());
        m = Pattern.compile("update/ddys(?:_(\\d+))?\\.js").matcher(file);
        if (!m.matches()) return Reply.notFound();
        JsonObject o = D.update.deepCopy();
        int version = o.get("version").getAsInt();
        o.addProperty("needUpdate", version > (m.group(1) == null ? 0 : Integer.parseInt(m.group(1))));
        o.addProperty("url", "https://cdn.jsdelivr.net/gh/" + D.repo + "/" + apk);
        o.addProperty("size", Media.emptyZip().length + "B");
        return Reply.json(o);
    }
}
