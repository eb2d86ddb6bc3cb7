/*
 * Insertion-ordered map from name to handler, so getNames and getAll follow first-registration
 * order. Registering an existing name again keeps its original position.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 名字到渠道SDK的注册表；同一实例可以用多个名字注册，同名后注册的覆盖前一个。
 */
abstract class NamedSDKs<T> {
    private final LinkedHashMap<String, T> sdks = new LinkedHashMap<>();

    public void regist(String name, T sdk) {
        sdks.put(name, sdk);
    }

    /**
     * @return 没有注册该名字时为 null
     */
    public T getSDK(String name) {
        return name == null ? null : sdks.get(name);
    }

    public List<String> getNames() {
        return new ArrayList<>(sdks.keySet());
    }

    /**
     * 每个实例只出现一次。
     */
    public List<T> getAll() {
        // Duplicates are found with equals. An instance registered under "a" and then "b" is
        // returned once, at the position of "a".
        List<T> all = new ArrayList<>();
        for (T sdk : sdks.values()) {
            if (!all.contains(sdk)) {
                all.add(sdk);
            }
        }
        return all;
    }
}
