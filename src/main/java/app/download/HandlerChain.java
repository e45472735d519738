/*
 * Runs a fixed list of ChainHandlers one after another through a lazily created shared instance;
 * each handler starts the next by calling its callback, and the caller's callback fires after the
 * last one.
 */
package app.download;

import app.download.core.chain.core.Options.Callback;
import app.download.core.chain.core.Options.ChainHandler;

import com.ss.android.socialbase.downloader.uv.m;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行所有的ChainHandler
 */
public class HandlerChain implements ChainHandler {

    /**
     * volatile lets the double-checked locking in getInstance safely publish a fully built chain
     * to other threads.
     */
    public static volatile HandlerChain instance;

    public List<ChainHandler> handlers;


    public static HandlerChain getInstance() {
        if (instance == null) {
            synchronized (HandlerChain.class) {
                if (instance == null) {
                    instance = new HandlerChain();
                }
            }
        }
        return instance;
    }

    public HandlerChain() {
        handlers = new ArrayList<>();
        // Order matters: FinishHandler runs before DelegateHandler.
        handlers.add(new FinishHandler());
        handlers.add(new DelegateHandler());
    }

    @Override
    public void handle(m request, Callback callback) {
        // A null request skips every handler but still completes.
        if (request != null && handlers.size() != 0) {
            dispatch(request,0,callback);
        } else {
            if(callback != null){
                callback.onDone();
            }
        }
    }

    public final void dispatch(final m request, final int index, final Callback callback) {
        // With two handlers, index 0 and 1 run handlers and index 2 fires the outer callback; a
        // handler that never calls onDone stops the chain there.
        if (index == handlers.size() || index < 0) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        ChainHandler handler = handlers.get(index);
        handler.handle(request, new Callback() {
            @Override
            public void onDone() {
                dispatch(request,index+1,callback);
            }
        });
    }
}
