// Part of the web stand-in (see WebStandIn): the files it makes on request: one-colour PNG images, HLS
// playlists (episodes and live channels) with short MPEG-TS segments, MP4 files carrying the episode
// name as a timed-text track, and the update's package (an empty zip).
package standin.web;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.web.Data.Title;
import standin.web.WebStandIn.Reply;
import standin.web.WebStandIn.Req;

import static standin.web.Data.D;

final class Media {
    private static final int SEGMENTS = 3, SEGMENT_SECONDS = 2, FRAMES = 6;
    private static final Pattern EPISODE = Pattern.compile("/v/(\\w+)/(\\d+)(?:\\.(m3u8|mp4)|/(\\d+)\\.ts)");
    private static final Pattern LIVE = Pattern.compile("/live/(\\d+)(?:\\.m3u8|/(\\d+)\\.ts)");

    private Media() {
    }

    /** /img/<rrggbb>/<name>.png in that colour; any other image path gets a colour made from the path and the day. */
    static Reply image(Req r) {
        Matcher m = Pattern.compile("/img/([0-9a-fA-F]{6})/.*").matcher(r.path);
        int rgb = m.matches() ? Integer.parseInt(m.group(1), 16)
                : (r.path + new SimpleDateFormat("yyyyMMdd").format(new Date())).hashCode() & 0xffffff;
        return new Reply(200, "image/png", png(rgb, Math.min(400, r.n("w", 90)), Math.min(400, r.n("h", 120))));
    }

    /** Episode playlists, segments and mp4 files of the titles; live playlists of the configured channels. */
    static Reply media(Req r) {
        Matcher m = EPISODE.matcher(r.path);
        if (m.matches()) {
            Title t = Data.title(m.group(1));
            int n = Integer.parseInt(m.group(2));
            if (t == null || n < 1 || n > t.episodes.size()) return Reply.notFound();
            if ("mp4".equals(m.group(3))) return new Reply(200, "video/mp4", mp4(t.title + " " + t.episodes.get(n - 1)));
            if (m.group(4) == null) return playlist(n + "/", 0, true);
            int k = Integer.parseInt(m.group(4));
            return k < SEGMENTS ? new Reply(200, "video/mp2t", ts(k)) : Reply.notFound();
        }
        m = LIVE.matcher(r.path);
        if (m.matches() && D.live.toString().contains("/live/" + m.group(1) + ".m3u8")) {
            if (m.group(2) != null) return new Reply(200, "video/mp2t", ts(Long.parseLong(m.group(2))));
            return playlist(m.group(1) + "/", System.currentTimeMillis() / 1000 / SEGMENT_SECONDS, false);
        }
        return r.path.equals("/") ? Reply.html("<html><body>media</body></html>") : Reply.notFound();
    }

    /** A VOD playlist of SEGMENTS segments, or a live window that moves on every SEGMENT_SECONDS. */
    private static Reply playlist(String dir, long first, boolean vod) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n" + (vod ? "#EXT-X-PLAYLIST-TYPE:VOD\n" : ""));
        for (long k = first; k < first + SEGMENTS; k++) {
            b.append("#EXTINF:").append(SEGMENT_SECONDS).append(".000,\n").append(dir).append(k).append(".ts\n");
        }
        return new Reply(200, "application/vnd.apple.mpegurl", b.append(vod ? "#EXT-X-ENDLIST\n" : "").toString());
    }

    /** MPEG-TS segment k: PAT, PMT (one H.264 stream on PID 0x100), then FRAMES PES packets (an access unit
     *  delimiter each) whose PTS run through seconds 2k..2k+2; the first carries the PCR. */
    static byte[] ts(long k) {
        byte[] out = new byte[188 * (2 + FRAMES)];
        psi(out, 0, 0x0000, new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        psi(out, 188, 0x1000, new int[]{0x02, 0xB0, 0x12, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00,
                0x1B, 0xE1, 0x00, 0xF0, 0x00});
        for (int f = 0; f < FRAMES; f++) {
            long pts = 90000L * (SEGMENT_SECONDS * k + 1) + 90000L * SEGMENT_SECONDS * f / FRAMES, pcr = pts - 9000;
            int[] pes = {0, 0, 1, 0xE0, 0, 0, 0x80, 0x80, 5, (int) (0x21 | (pts >> 29 & 0x0E)), (int) (pts >> 22 & 0xFF),
                    (int) (pts >> 14 & 0xFE | 1), (int) (pts >> 7 & 0xFF), (int) (pts << 1 & 0xFE | 1), 0, 0, 0, 1, 0x09, 0xF0};
            int at = 188 * (2 + f), p = at;
            int[] head = f > 0 ? new int[]{0x47, 0x41, 0x00, 0x30 | f & 0xF, 188 - 5 - pes.length, 0x00}
                    : new int[]{0x47, 0x41, 0x00, 0x30, 188 - 5 - pes.length, 0x50, (int) (pcr >> 25 & 0xFF), (int) (pcr >> 17 & 0xFF),
                    (int) (pcr >> 9 & 0xFF), (int) (pcr >> 1 & 0xFF), (int) ((pcr & 1) << 7 | 0x7E), 0};
            for (int b : head) out[p++] = (byte) b;
            while (p < at + 188 - pes.length) out[p++] = (byte) 0xFF;
            for (int b : pes) out[p++] = (byte) b;
        }
        return out;
    }

    private static void psi(byte[] out, int at, int pid, int[] section) {
        int p = at;
        for (int b : new int[]{0x47, 0x40 | pid >> 8, pid & 0xFF, 0x10, 0x00}) out[p++] = (byte) b;
        int crc = 0xFFFFFFFF;
        for (int b : section) {
            out[p++] = (byte) b;
            for (int i = 0; i < 8; i++) crc = (crc << 1) ^ (((crc >>> 31) ^ (b >> (7 - i) & 1)) != 0 ? 0x04C11DB7 : 0);
        }
        for (int s = 24; s >= 0; s -= 8) out[p++] = (byte) (crc >>> s);
        while (p < at + 188) out[p++] = (byte) 0xFF;
    }

    /** An MP4 (ftyp, moov, mdat) whose one timed-text (tx3g) track shows the text for SEGMENTS seconds. */
    static byte[] mp4(String text) {
        byte[] words = text.getBytes(StandardCharsets.UTF_8);
        byte[] sample = cat(i(2, words.length), words);
        byte[] samples = new byte[0];
        for (int k = 0; k < SEGMENTS; k++) samples = cat(samples, sample);
        byte[] ftyp = box("ftyp", "isom".getBytes(), i(4, 0x200), "isommp41".getBytes());
        byte[] moov = moov(0, sample.length);
        moov = moov(ftyp.length + moov.length + 8, sample.length);
        return cat(ftyp, moov, box("mdat", samples));
    }

    private static byte[] moov(int dataAt, int sampleSize) {
        int ms = SEGMENTS * 1000;
        byte[] matrix = i(4, 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = full("mvhd", 0, i(4, 0, 0, 1000, ms, 0x10000), i(2, 0x100, 0), i(4, 0, 0), matrix, new byte[24], i(4, 2));
        byte[] tkhd = full("tkhd", 3, i(4, 0, 0, 1, 0, ms, 0, 0), i(2, 0, 0, 0, 0), matrix, i(4, 320 << 16, 60 << 16));
        byte[] mdhd = full("mdhd", 0, i(4, 0, 0, 1000, ms), i(2, 0x55C4, 0));
        byte[] hdlr = full("hdlr", 0, i(4, 0), "text".getBytes(), new byte[12], "StandIn\0".getBytes());
        byte[] tx3g = box("tx3g", new byte[6], i(2, 1), i(4, 0), i(1, 1, 0xFF), i(4, 0), i(2, 0, 0, 60, 320),
                i(2, 0, 0, 1), i(1, 0, 18), i(4, 0xFFFFFFFF), box("ftab", i(2, 1, 1), i(1, 5), "Serif".getBytes()));
        byte[] stbl = box("stbl", full("stsd", 0, i(4, 1), tx3g), full("stts", 0, i(4, 1, SEGMENTS, 1000)),
                full("stsc", 0, i(4, 1, 1, SEGMENTS, 1)), full("stsz", 0, i(4, sampleSize, SEGMENTS)), full("stco", 0, i(4, 1, dataAt)));
        byte[] minf = box("minf", full("nmhd", 0), box("dinf", full("dref", 0, i(4, 1), full("url ", 1))), stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(i(4, body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) {
        return box(type, cat(i(4, flags)), cat(parts));
    }

    /** Big-endian integers of the given width. */
    private static byte[] i(int width, long... values) {
        byte[] out = new byte[width * values.length];
        for (int v = 0; v < values.length; v++) {
            for (int b = 0; b < width; b++) out[v * width + b] = (byte) (values[v] >> (8 * (width - 1 - b)));
        }
        return out;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** A w x h PNG of one colour (8-bit RGB). */
    static byte[] png(int rgb, int w, int h) {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        Deflater deflater = new Deflater(9);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.writeBytes(row);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        return cat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'},
                chunk("IHDR", cat(i(4, w, h), i(1, 8, 2, 0, 0, 0))), chunk("IDAT", idat.toByteArray()), chunk("IEND", new byte[0]));
    }

    private static byte[] chunk(String type, byte[] data) {
        byte[] typed = cat(type.getBytes(StandardCharsets.US_ASCII), data);
        CRC32 crc = new CRC32();
        crc.update(typed);
        return cat(i(4, data.length), typed, i(4, crc.getValue()));
    }

    /** The 22-byte end record of a zip with no entries. */
    static byte[] emptyZip() {
        byte[] zip = new byte[22];
        zip[0] = 'P';
        zip[1] = 'K';
        zip[2] = 5;
        zip[3] = 6;
        return zip;
    }
}
