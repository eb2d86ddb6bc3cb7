package com.alritra.gamesdk.data;

/**
 * 键值存储：get(name) 切到名为 name 的存储并载入；read/write 读写内存中的值，commit 落盘，refresh 从盘重新载入。
 */
public interface Reader {

    /**
     * Returns a Reader so that calls can be chained.
     */
    Reader get(String name);

    void refresh();

    String read(String key);

    Reader write(String key, String value);

    void commit();
}
