package com.alritra.gamesdk.model.response;

import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回复的解析基类。回复的外层格式为 {"result":{"code":int,"info":String, ...}}。
 * <p>
 * 用法：子类写成 {@code class LoginResult extends ResultBase<LoginResult>}，实现 parseResult；
 * {@code new LoginResult().parse(jsonObjectOrString)} 返回子类自身，再用 getCode()/getInfo()/getJson()。
 * <p>
 * parse 的约定（两种形式相同，都不抛异常）：
 * <ul>
 * <li>getJson() 是整个回复的原文（parse(String) 时为传入的字符串）；</li>
 * <li>有 "result" 对象时：code = result.code（缺省为 CODE_ERROR），info = result.info（缺省为 ""），
 *     然后以 result 对象调用 parseResult；</li>
 * <li>没有 "result" 对象时：code = CODE_ERROR，info = ""，以整个回复调用 parseResult；</li>
 * <li>回复不是 JSON 对象，或 parseResult 抛 JSONException 时：code = CODE_ERROR，info = 异常信息。</li>
 * </ul>
 * 子类需要外层字段时可自己解析 getJson()。
 */
public abstract class ResultBase<T extends ResultBase> {

    /** 回复无法解析或没有 code 时的 code */
    public static final int CODE_ERROR = -1;

    /**
     * With these defaults, an unparsed result reads as a failure with empty info.
     */
    private int code = CODE_ERROR;
    private String info = "";
    private String json;

    /**
     * @param result 回复里的 "result" 对象；回复没有它时为整个回复
     */
    protected abstract void parseResult(JSONObject result) throws JSONException;

    public T parse(String json) {
        this.json = json;
        try {
            read(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            fail(e);
        }
        return self();
    }

    public T parse(JSONObject json) {
        if (json == null) {
            // A null object takes the String path, so the outcome matches parse((String) null).
            return parse((String) null);
        }
        this.json = json.toString();
        read(json);
        return self();
    }

    private void read(JSONObject reply) {
        JSONObject result = reply.optJSONObject("result");
        if (result != null) {
            // code and info are set before parseResult runs. A JSONException in parseResult
            // overwrites both.
            code = result.optInt("code", CODE_ERROR);
            info = result.optString("info", "");
        }
        try {
            // Without a result object, subclasses get the whole reply, so their opt calls read
            // top-level keys.
            parseResult(result != null ? result : reply);
        } catch (JSONException e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        SDKLog.e("parse reply failed: " + e.getMessage(), e);
        code = CODE_ERROR;
        // String.valueOf turns a null message into "null" rather than leaving info null.
        info = String.valueOf(e.getMessage());
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast. It is correct only when the subclass passes itself as T.
        return (T) this;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getJson() {
        return json;
    }
}
