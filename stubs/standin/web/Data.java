// Part of the web stand-in (see WebStandIn): the data set it ships (data.json beside it)
// and the lookups every service shares.
package standin.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Data {
    static final Data D = load();

    Map<String, String> own;
    String repo;
    JsonObject config, update;
    List<Title> titles;
    Map<String, List<String>> users;
    List<Playlist> playlists;
    JsonArray live, htmlSources, zySources, parseSources;

    static final class Title {
        String id, title, original, type, form, pubdate, duration, color, media, intro;
        List<String> genres, countries, languages, tags, directors, actors, episodes;
        double rating;
        int votes, hot;
        Bgm bgm;
        List<List<Object>> comments;

        String year() {
            return pubdate.substring(0, 4);
        }

        String cover() {
            return img(color, id);
        }

        boolean tv() {
            return type.equals("tv");
        }

        /** Every word the title can be found by: its form, genres, regions, tags and year. */
        List<String> words() {
            List<String> w = new ArrayList<>(genres);
            w.add(form);
            w.addAll(countries);
            w.addAll(tags);
            w.add(year());
            return w;
        }

        /** Episode n (1-based) as a media URL: an mp4 for films, an HLS playlist otherwise. */
        String mediaUrl(int n) {
            return "https://" + D.own.get("media") + "/v/" + id + "/" + n + "." + media;
        }

        String playPage(int n) {
            return "https://" + D.own.get("site") + "/play/" + id + "-" + n + ".html";
        }
    }

    static final class Bgm {
        String type, cat, air;
        int weekday;
    }

    static final class Playlist {
        String id, name, user, desc;
        List<String> titles;
        int fav, upvote;
        long created;
    }

    private static Data load() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("standin/web/data.json", e);
        }
    }

    static String img(String color, String name) {
        return "https://" + D.own.get("media") + "/img/" + color + "/" + name + ".png";
    }

    static Title title(String id) {
        for (Title t : D.titles) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    static List<Title> titles(Predicate<Title> keep, Comparator<Title> order) {
        List<Title> out = new ArrayList<>();
        for (Title t : D.titles) {
            if (keep.test(t)) out.add(t);
        }
        if (order != null) out.sort(order);
        return out;
    }

    /** Case-insensitive: the title or its original name contains the keyword (an empty one matches all). */
    static boolean named(Title t, String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        return t.title.toLowerCase().contains(k) || t.original.toLowerCase().contains(k);
    }

    static <T> List<T> slice(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        return all.subList(from, Math.max(from, Math.min(all.size(), from + Math.max(0, count))));
    }

    static Comparator<Title> byHot() {
        return Comparator.comparingInt((Title t) -> t.hot).reversed();
    }
}
