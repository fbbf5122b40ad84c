/*
 * Stand-in for the maker's servers (stubs/ server): the class magazine (期刊). Its issues from the
 * data file's "magazines", newest first and paged, one issue with its articles, and one article,
 * whose content is the address of its page; the page (served under /magazine/article/) is a plain
 * page with the article's title, author and text. Reading an article counts a view.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class MagazineApi implements StubServer.Area {
    private static final String ARTICLE_PAGES = "/magazine/article/";
    /** An article with a page of its own (the app opens no page for content types 0 and 2). */
    private static final int CONTENT_PAGE = 1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("homeWork/getAllJournal", true, this::allJournals);
        s.api("homeWork/getJournalDetail", true, this::journal);
        s.api("homeWork/getJournalArticleDetail", true, this::article);
        s.raw(ARTICLE_PAGES, this::articlePage);
    }

    /** An issue as GetJournalDetailResponse.DataBean reads it. */
    private JsonObject issue(JsonObject j) {
        JsonObject d = new JsonObject();
        d.addProperty("journalId", str(j, "id"));
        d.addProperty("journalTitle", str(j, "title"));
        d.addProperty("coverUrl", store.url() + "/static/" + str(j, "cover"));
        d.addProperty("publishTime", store.startedAt - (long) (num(j, "hoursAgo") * Store.HOUR));
        JsonArray articles = new JsonArray();
        for (JsonElement e : j.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("articleId", str(a, "id"));
            ad.addProperty("articleTitle", str(a, "title"));
            ad.addProperty("coverUrl", store.url() + "/static/" + str(j, "cover"));
            ad.addProperty("type", str(a, "author"));
            ad.addProperty("viewCount", (int) num(a, "views"));
            ad.addProperty("contentType", CONTENT_PAGE);
            articles.add(ad);
        }
        d.add("journalArticles", articles);
        return d;
    }

    /** page from 1, pageSize: the issues, newest first. */
    private Reply allJournals(Req r) {
        List<JsonObject> all = new ArrayList<>();
        store.arr("magazines").forEach(e -> all.add(e.getAsJsonObject()));
        all.sort(Comparator.comparingDouble(j -> num(j, "hoursAgo")));
        int size = Math.max(1, r.pInt("pageSize", 10));
        int start = (Math.max(1, r.pInt("page", 1)) - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            items.add(issue(all.get(i)));
        }
        JsonObject d = new JsonObject();
        d.add("data", items);
        return Reply.ok(d);
    }

    private Reply journal(Req r) {
        JsonObject j = store.byId("magazines", r.p("journalId"));
        return j == null ? Reply.fail(-1, "期刊不存在") : Reply.ok(issue(j));
    }

    private JsonObject articleOf(JsonObject journal, String id) {
        for (JsonElement e : journal.getAsJsonArray("articles")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** journalId, articleId: the article's page address; the read is counted. */
    private Reply article(Req r) {
        JsonObject j = store.byId("magazines", r.p("journalId"));
        JsonObject a = j == null ? null : articleOf(j, r.p("articleId"));
        if (a == null) {
            return Reply.fail(-1, "文章不存在");
        }
        a.addProperty("views", (int) num(a, "views") + 1);
        JsonObject d = new JsonObject();
        d.addProperty("content", store.url() + ARTICLE_PAGES + str(j, "id") + "/" + str(a, "id"));
        d.addProperty("contentType", CONTENT_PAGE);
        return Reply.ok(d);
    }

    /** /magazine/article/JOURNAL_ID/ARTICLE_ID: the article as a plain page. */
    private Reply articlePage(Req r) {
        String[] ids = r.path.substring(ARTICLE_PAGES.length()).split("/");
        JsonObject j = store.byId("magazines", ids[0]);
        JsonObject a = j == null || ids.length < 2 ? null : articleOf(j, ids[1]);
        if (a == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        return Reply.text(200, "text/html;charset=UTF-8", "<html><head><meta charset='utf-8'/><title>" + str(a, "title")
                + "</title></head><body><h3>" + str(a, "title") + "</h3><p>" + str(a, "author") + "</p><p>" + str(a, "content") + "</p></body></html>");
    }
}
