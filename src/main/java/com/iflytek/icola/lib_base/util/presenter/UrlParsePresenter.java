/*
 * Fetches a web page and reduces it to a link preview: its title, falling back to body text, and
 * the absolute address of its first image. urlParse tells the view that parsing has started, then
 * downloads and parses the page with Jsoup on an I/O thread. The result comes back on the main
 * thread. Success and failure reach the view only while the presenter is still attached, so
 * responses that arrive after detach are dropped.
 */
package com.iflytek.icola.lib_base.util.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.util.iview.IUrlParseView;
import com.iflytek.icola.lib_base.util.model.UrlParseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class UrlParsePresenter extends BasePresenter<IUrlParseView> {

    /**
     * Ten seconds, used by the one-argument overload and whenever a non-positive timeout is
     * passed.
     */
    private static final int DEFAULT_TIMEOUT_MILLIS = 1000 * 10;

    public UrlParsePresenter(IUrlParseView _v) {
        super(_v);
    }

    public void urlParse(String url) {
        urlParse(url, DEFAULT_TIMEOUT_MILLIS);
    }

    public void urlParse(final String url, final int timeoutMillis) {
        // Called synchronously on the caller's thread, before any network work starts.
        mView.get().onUrlParseStart();
        Observable.create(new ObservableOnSubscribe<UrlParseModel>() {
            @Override
            public void subscribe(ObservableEmitter<UrlParseModel> emitter) throws Exception {
                // A malformed url throws here, and the exception reaches the error consumer rather
                // than the caller.
                URL u = new URL(url);
                int timeout = timeoutMillis;
                // A timeout of 0 or below falls back to the default, so urlParse(url, 0) waits up
                // to 10000 ms.
                if (timeout <= 0) {
                    timeout = DEFAULT_TIMEOUT_MILLIS;
                }
                Document document = Jsoup.parse(u, timeout);
                String title = document.head().getElementsByTag("title").text();
                if (TextUtils.isEmpty(title)) {
                    // 如果为空就取body里的内容
                    title = document.body().text();
                }
                Elements elements = document.getElementsByTag("img");
                String iconUrl = "";
                if (!elements.isEmpty()) {
                    iconUrl = elements.get(0).attr("abs:src");
                }
                emitter.onNext(new UrlParseModel(url, title, iconUrl));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UrlParseModel>() {
                    @Override
                    public void accept(UrlParseModel urlParseModel) throws Exception {
                        if (!isDetached()) {
                            mView.get().onUrlParseSuccess(urlParseModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!isDetached()) {
                            mView.get().onUrlParseError(throwable);
                        }
                    }
                });
    }

}
