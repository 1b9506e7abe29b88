package com.valmerix.activity;

import com.valmerix.retrofit2.CommonResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Turns a failed request into an empty stream, so its observer completes with no page.
 */
public class EmptyFallbackSource implements Function<Throwable, ObservableSource<CommonResponse>> {
    @Override
    public ObservableSource<CommonResponse> apply(Throwable error) {
        return Observable.empty();
    }
}
