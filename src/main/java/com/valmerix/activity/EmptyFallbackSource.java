package com.valmerix.activity;

import com.valmerix.retrofit2.CommonResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Turns a failed request into an empty stream, so its observer completes with no page.
 */
public class EmptyFallbackSource implements Function<Throwable, ObservableSource<CommonResponse>> {
    /** body is the shrinker's index of the function body; there is one, 0. */
    public EmptyFallbackSource(int body) {
    }

    @Override
    public ObservableSource<CommonResponse> apply(Throwable error) {
        return Observable.empty();
    }
}
