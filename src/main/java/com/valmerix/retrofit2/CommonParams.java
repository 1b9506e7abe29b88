package com.valmerix.retrofit2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params of one call, collected by a Builder as value and key.
 */
public class CommonParams {
    private final Map<String, Object> map;

    public CommonParams(Builder builder) {
        map = builder.map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public static class Builder {
        private final Map<String, Object> map = new LinkedHashMap<>();

        public Builder add(Object value, String key) {
            map.put(key, value);
            return this;
        }
    }
}
