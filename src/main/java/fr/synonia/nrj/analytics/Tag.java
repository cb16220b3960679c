package fr.synonia.nrj.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.Video;

/**
 * A measurement hit: level 2 (site section), chapter, sub-chapter and page, plus custom values;
 * sent as a page view, a click or a rich-media (video) event. Resource ids are read as the
 * app's resources give them.
 */
public class Tag {

    private final Map<String, Object> hit = new LinkedHashMap<>();
    private Video richMedia;

    private Tag() {
    }

    public static Tag create() {
        return new Tag();
    }

    public Tag setLevel2(int levelResId) {
        hit.put("level2", BaseApplication.getContext().getResources().getInteger(levelResId));
        return this;
    }

    public Tag setChapter(int chapterResId) {
        hit.put("chapter1", BaseApplication.getContext().getString(chapterResId));
        return this;
    }

    public Tag setSubChapter(String subChapter) {
        hit.put("chapter2", subChapter);
        return this;
    }

    public Tag setPage(int pageResId) {
        return setPage(BaseApplication.getContext().getString(pageResId));
    }

    public Tag setPage(String page) {
        hit.put("page", page);
        return this;
    }

    public Tag setCustomForm(int index, String value) {
        hit.put("f" + index, value);
        return this;
    }

    public Tag setCustomCriteria(String value) {
        hit.put("criteria", value);
        return this;
    }

    public void send() {
        ADBMobileService.getmInstance().sendHit("page", hit);
    }

    public void sendClick(String name) {
        hit.put("click", name);
        ADBMobileService.getmInstance().sendHit("click", hit);
    }

    public Tag sendRichMediaVideo(Video video, String action, long durationMs, boolean isLive) {
        richMedia = video;
        hit.put("media", video.getTitle());
        hit.put("action", action);
        hit.put("duration", durationMs / 1000);
        hit.put("broadcast", isLive ? "live" : "clip");
        ADBMobileService.getmInstance().sendHit("richmedia", hit);
        return this;
    }

    public void stopRichMedia() {
        if (richMedia != null) {
            hit.put("action", "stop");
            ADBMobileService.getmInstance().sendHit("richmedia", hit);
            richMedia = null;
        }
    }
}
