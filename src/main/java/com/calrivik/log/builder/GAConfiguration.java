/*
 * Immutable tracking configuration assembled by a chained Builder: context, server choice,
 * project, client and game ids, plus an ordered map of common parameters. build copies that map,
 * and getPropertiesJson wraps it in a new JSON object on every call. As a result, neither later
 * builder calls nor edits to a returned object change the configuration.
 */
package com.calrivik.log.builder;

import android.content.Context;

import com.calrivik.log.ebarton.BaseUrl;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GASDK 的配置，由 Builder 生成后不再改变；withCommonParams 的属性由 getPropertiesJson 返回。
 */
public class GAConfiguration {

    /**
     * Stored exactly as given, not converted to the application context.
     */
    private final Context context;
    private final BaseUrl baseUrl;
    private final String projectId;
    private final String clientId;
    private final String gameId;
    private final Map<String, String> commonParams;

    private GAConfiguration(Builder builder) {
        context = builder.context;
        baseUrl = builder.baseUrl;
        projectId = builder.projectId;
        clientId = builder.clientId;
        gameId = builder.gameId;
        // Copied so that further withCommonParams calls on the same builder do not leak into this
        // instance.
        commonParams = new LinkedHashMap<>(builder.commonParams);
    }

    public Context getContext() {
        return context;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * 每次返回新的 JSONObject，不会为 null。
     */
    public JSONObject getPropertiesJson() {
        return new JSONObject(commonParams);
    }

    @Override
    public String toString() {
        // Includes every field except context.
        return "GAConfiguration{projectId=" + projectId + ", clientId=" + clientId + ", gameId=" + gameId
                + ", baseUrl=" + baseUrl + ", commonParams=" + commonParams + "}";
    }

    /**
     * Every setter is optional, and fields never set stay null in the built configuration.
     */
    public static class Builder {
        private Context context;
        private BaseUrl baseUrl;
        private String projectId;
        private String clientId;
        private String gameId;
        private final Map<String, String> commonParams = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withBaseUrl(BaseUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * A repeated key overwrites the earlier value but keeps its first insertion position,
         * because the map is a LinkedHashMap.
         */
        public Builder withCommonParams(String key, String value) {
            commonParams.put(key, value);
            return this;
        }

        /**
         * Can be called more than once, and each result holds its own copy of the parameters.
         */
        public GAConfiguration build() {
            return new GAConfiguration(this);
        }
    }
}
