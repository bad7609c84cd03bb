/*
 * Holds a download's source URL, target directory and final file name. They are set in the
 * constructor and only read through the getters.
 */
package app.download;

public class DownloadInfo {
    private String url;

    private String name;

    private String path;

    public DownloadInfo(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
