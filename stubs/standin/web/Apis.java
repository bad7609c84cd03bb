// Part of the web stand-in (see WebStandIn): the JSON APIs of Douban (frodo, rexxar), 360kan
// suggestions and the Xunlei playlists, each answer computed from the request and the data set.
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.web.Data.Playlist;
import standin.web.Data.Title;
import standin.web.WebStandIn.Reply;
import standin.web.WebStandIn.Req;

import static standin.web.Data.D;
import static standin.web.WebStandIn.merge;
import static standin.web.WebStandIn.obj;

final class Apis {
    private static final Pattern INTERESTS = Pattern.compile("/api/v2/([a-z]*)/(\\w+)/interests");
    private static final Pattern REXXAR = Pattern.compile("/rexxar/api/v2/([a-z]*)/(\\w+)");
    private static final Pattern DECADE = Pattern.compile("(\\d{2,4})年代");

    private Apis() {
    }

    static Reply douban(Req r) {
        if (r.path.equals("/api/v2/movie/tag")) return tag(r);
        if (r.path.equals("/api/v2/search/movie")) return search(r);
        Matcher m = INTERESTS.matcher(r.path);
        if (m.matches()) return interests(r, m.group(1), m.group(2));
        m = REXXAR.matcher(r.path);
        Title t = m.matches() ? Data.title(m.group(2)) : null;
        return t != null && t.type.equals(m.group(1)) ? Reply.json(movie(t)) : notFound(r);
    }

    private static Reply notFound(Req r) {
        return new Reply(404, "application/json", WebStandIn.GSON.toJson(obj("msg", "not_found", "code", 1001, "request", "GET " + r.path)));
    }

    /** movie/tag: q is a comma list of words (form, genre, region, tag, year, "2010年代"), sort U/T/S/R, start/count page. */
    private static Reply tag(Req r) {
        List<String> words = new ArrayList<>();
        for (String w : r.q("q", "").split(",")) {
            if (!w.trim().isEmpty()) words.add(w.trim());
        }
        String[] range = r.q("score_range", "0,10").split(",");
        double low = Double.parseDouble(range[0]), high = range.length > 1 ? Double.parseDouble(range[1]) : 10;
        List<Title> found = Data.titles(t -> t.rating >= low && t.rating <= high && words.stream().allMatch(w -> has(t, w)),
                order(r.q("sort", "U")));
        JsonArray data = new JsonArray();
        for (Title t : Data.slice(found, r.n("start", 0), r.n("count", 20))) data.add(movie(t));
        return Reply.json(obj("data", data, "total", found.size()));
    }

    private static boolean has(Title t, String word) {
        if (t.words().contains(word)) return true;
        // Douban's ranking tags are computed lists: high rating, and high rating with few votes
        if (word.equals("豆瓣高分")) return t.rating >= 7.5;
        if (word.equals("冷门佳片")) return t.rating >= 7.5 && t.votes < 10000;
        int year = Integer.parseInt(t.year());
        Matcher decade = DECADE.matcher(word);
        if (!decade.matches()) return word.equals("更早") && year < 1960;
        int from = Integer.parseInt(decade.group(1));
        return year / 10 == (from < 100 ? 1900 + from : from) / 10;
    }

    private static Comparator<Title> order(String sort) {
        switch (sort) {
            case "T":
                return Comparator.comparingInt((Title t) -> -t.votes);
            case "S":
                return Comparator.comparingDouble((Title t) -> -t.rating);
            case "R":
                return Comparator.comparing((Title t) -> t.pubdate).reversed();
            default:
                return Data.byHot();
        }
    }

    /** search/movie: titles named by q (or named inside it), most popular first, start/count page. */
    private static Reply search(Req r) {
        String q = r.q("q", "").trim();
        List<Title> found = Data.titles(t -> !q.isEmpty() && (Data.named(t, q) || q.contains(t.title)), Data.byHot());
        List<Title> page = Data.slice(found, r.n("start", 0), r.n("count", 20));
        JsonArray items = new JsonArray();
        for (Title t : page) {
            JsonObject target = obj("id", t.id, "title", t.title, "cover_url", t.cover(), "card_subtitle", subtitle(t),
                    "abstract", t.intro, "controversy_reason", "", "has_linewatch", true, "null_rating_reason", "",
                    "uri", "douban://douban.com/" + t.type + "/" + t.id, "year", t.year(), "rating", rating(t.votes, 10, t.rating));
            items.add(obj("layout", "subject", "target_type", t.type, "type_name", t.tv() ? "电视剧" : "电影", "target", target));
        }
        return Reply.json(obj("banned", "", "count", page.size(), "start", r.n("start", 0), "total", found.size(), "items", items));
    }

    /** {type}/{id}/interests: the title's comments, order_by hot (most votes) or latest, start/count page. */
    private static Reply interests(Req r, String type, String id) {
        Title t = Data.title(id);
        if (t == null || !t.type.equals(type)) return notFound(r);
        List<List<Object>> all = new ArrayList<>(t.comments);
        // each comment: [user, stars, text, time, votes]
        all.sort(r.q("order_by", "hot").equals("latest")
                ? Comparator.comparing((List<Object> c) -> (String) c.get(3)).reversed()
                : Comparator.comparingDouble((List<Object> c) -> -((Number) c.get(4)).doubleValue()));
        List<List<Object>> page = Data.slice(all, r.n("start", 0), r.n("count", 20));
        JsonArray list = new JsonArray();
        for (List<Object> c : page) {
            String uid = (String) c.get(0), cid = t.id + "-" + t.comments.indexOf(c), uri = type + "/" + id + "/interest/" + cid;
            List<String> u = D.users.get(uid);
            JsonObject user = obj("avatar", Data.img(Integer.toHexString(0x404040 | uid.hashCode() & 0xffffff), uid),
                    "avatar_side_icon", "", "followed", false, "gender", u.get(2), "id", uid, "in_blacklist", false, "kind", "user",
                    "loc", obj("id", String.valueOf(Math.abs(u.get(1).hashCode())), "name", u.get(1), "uid", u.get(1)),
                    "name", u.get(0), "reg_time", u.get(3) + " 00:00:00", "remark", "", "type", "user", "uid", uid,
                    "uri", "douban://douban.com/user/" + uid, "url", "https://www.douban.com/people/" + uid + "/");
            list.add(obj("comment", c.get(2), "create_time", c.get(3), "id", cid, "is_voted", false, "platforms", new JsonArray(),
                    "rating", rating(1, 5, ((Number) c.get(1)).doubleValue()), "sharing_url", "https://www.douban.com/doubanapp/dispatch?uri=/" + uri,
                    "status", "done", "uri", "douban://douban.com/" + uri, "user", user, "vote_count", ((Number) c.get(4)).intValue(),
                    "wechat_timeline_share", "url"));
        }
        return Reply.json(obj("count", page.size(), "start", r.n("start", 0), "total", all.size(), "wechat_timeline_share", "url",
                "interests", list));
    }

    /** The subject object that movie/tag lists and rexxar answers alone. */
    static JsonObject movie(Title t) {
        return obj("actors", names(t.actors), "aka", List.of(t.original), "body_bg_color", t.color, "card_subtitle", subtitle(t),
                "countries", t.countries, "cover_url", t.cover(), "directors", names(t.directors), "durations", List.of(t.duration),
                "episodes_count", t.tv() ? t.episodes.size() : 0, "episodes_info", t.tv() ? "全" + t.episodes.size() + "集" : "",
                "genres", t.genres, "id", t.id, "info_url", "https://" + D.own.get("site") + "/detail/" + t.id + ".html",
                "intro", t.intro, "is_released", true, "is_tv", t.tv(), "languages", t.languages, "original_title", t.original,
                "pubdate", List.of(t.pubdate + "(" + t.countries.get(0) + ")"), "rating", rating(t.votes, 10, t.rating),
                "subtype", t.type, "title", t.title, "type", t.type, "uri", "douban://douban.com/" + t.type + "/" + t.id,
                "url", "https://movie.douban.com/subject/" + t.id + "/", "vendor_icons", List.of(), "year", t.year());
    }

    private static String subtitle(Title t) {
        return t.year() + " / " + String.join(" ", t.countries) + " / " + String.join(" ", t.genres) + " / "
                + String.join(" ", t.directors) + " / " + String.join(" ", t.actors);
    }

    private static JsonObject rating(int count, int max, double value) {
        return obj("count", count, "max", max, "star_count", Math.round(value * 10 / max) / 2.0, "value", value);
    }

    private static JsonArray names(List<String> people) {
        JsonArray a = new JsonArray();
        for (String p : people) a.add(obj("name", p));
        return a;
    }

    /** suggest.php?kw=: the titles whose name contains kw, most popular first. */
    static Reply suggest(Req r) {
        if (!r.path.equals("/suggest.php")) return Reply.notFound();
        try {
            Thread.sleep(Faults.suggestDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String kw = r.q("kw", "").trim();
        JsonArray list = new JsonArray();
        for (Title t : Data.titles(t -> !kw.isEmpty() && Data.named(t, kw), Data.byHot())) {
            list.add(obj("word", t.title, "type", t.form, "info", t.year() + " " + String.join(" ", t.actors)));
        }
        return Reply.json(obj("errno", "0", "data", obj("suglist", list)));
    }

    /** Xunlei playlists: by tag (a genre of one of their titles) and sort, page_index/page_size; one list by POST {id, offset, limit}. */
    static Reply xunlei(Req r) {
        if (r.path.equals("/xlppc.movie.recommend.api/get_movie_list_by_tag")) {
            String tag = r.q("tag", "");
            List<Playlist> found = new ArrayList<>();
            for (Playlist p : D.playlists) {
                if (tag.isEmpty() || tag.equals("全部") || films(p).stream().anyMatch(t -> t.genres.contains(tag))) found.add(p);
            }
            found.sort(r.q("sort", "fav").equals("new") ? Comparator.comparingLong((Playlist p) -> -p.created)
                    : Comparator.comparingInt((Playlist p) -> -p.fav));
            int size = Math.max(1, r.n("page_size", 10));
            JsonArray items = new JsonArray();
            for (Playlist p : Data.slice(found, (Math.max(1, r.n("page_index", 1)) - 1) * size, size)) {
                items.add(merge(covers(p), obj("created_on", p.created, "movie_count", p.titles.size(), "movie_list_id", p.id,
                        "movie_list_name", p.name, "num_fav", p.fav, "num_upvote", p.upvote)));
            }
            return Reply.json(obj("code", 0, "result", "ok", "data", obj("total", found.size(), "item_list", items)));
        }
        if (r.path.equals("/sl/xlppc.playlist.api/v2/playlist/list") && r.method.equals("POST")) {
            JsonObject req = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
            String id = req.has("id") ? req.get("id").getAsString() : "";
            Playlist p = D.playlists.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
            if (p == null) return Reply.json(obj("code", 404, "msg", "playlist not found"));
            JsonObject info = merge(covers(p), obj("created_on", p.created, "deleted_on", 0, "desc_check", 1, "description", p.desc,
                    "fav_status", false, "id", p.id, "is_default", 0, "is_original", 1, "modified_on", p.created, "name", p.name,
                    "name_check", 1, "num", p.titles.size(), "num_fav", p.fav, "num_upvote", p.upvote, "pointer_id", p.id,
                    "status", 1, "uid", p.user, "updated_on", p.created, "user_avatar", Data.img("7f8c8d", p.user),
                    "user_name", D.users.get(p.user).get(0), "vote_status", false));
            JsonArray list = new JsonArray();
            int offset = req.has("offset") ? req.get("offset").getAsInt() : 0, limit = req.has("limit") ? req.get("limit").getAsInt() : 10;
            for (Title t : Data.slice(films(p), offset, limit)) {
                list.add(obj("actors", String.join(",", t.actors), "areas", String.join(",", t.countries),
                        "categories", String.join(",", t.genres), "created_on", p.created, "description", t.intro,
                        "directors", String.join(",", t.directors), "id", p.id + "-" + t.id, "movie_id", Integer.parseInt(t.id),
                        "name", t.title, "popcorn_index", Math.round(t.rating * 10) / 100.0, "release_time", t.pubdate, "vertical_cover_url", xunleiCover(t)));
            }
            return Reply.json(obj("code", 0, "msg", "ok", "data",
                    obj("total", p.titles.size(), "info", info, "list", list, "remark_list", new JsonArray())));
        }
        return Reply.notFound();
    }

    private static List<Title> films(Playlist p) {
        List<Title> out = new ArrayList<>();
        for (String id : p.titles) out.add(Data.title(id));
        return out;
    }

    /** Xunlei names its covers on its old CDN host, which the app rewrites to the new one. */
    private static String xunleiCover(Title t) {
        return "http://pc.wangpan.xycdn.n0808.com/img/" + t.color + "/" + t.id + ".png";
    }

    private static JsonObject covers(Playlist p) {
        JsonObject o = new JsonObject();
        List<Title> films = films(p);
        for (int i = 0; i < 3; i++) o.addProperty("cover_url" + (i + 1), i < films.size() ? xunleiCover(films.get(i)) : "");
        return o;
    }
}
