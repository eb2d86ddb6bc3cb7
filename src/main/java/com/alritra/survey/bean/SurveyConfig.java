/*
 * Immutable survey settings built in two steps: the Builder collects values through chained
 * setters, and build copies them into final public fields. Values never set keep Java defaults, so
 * ints read 0, strings read null and flags read false.
 */
package com.alritra.survey.bean;

/**
 * 问卷SDK的配置。Builder 的每个 withX 都写在 Builder 自身上并返回自身。
 */
public class SurveyConfig {
    public final int cloudId;
    public final String namespace;
    public final String clientId;
    public final String projectId;
    public final int gameId;
    public final boolean enableSurvey;
    public final boolean debug;

    /**
     * Copies every builder field at construction, so later builder calls never change a config
     * that was already built.
     */
    private SurveyConfig(Builder builder) {
        cloudId = builder.cloudId;
        namespace = builder.namespace;
        clientId = builder.clientId;
        projectId = builder.projectId;
        gameId = builder.gameId;
        enableSurvey = builder.enableSurvey;
        debug = builder.debug;
    }

    /**
     * Not synchronized. One builder can produce several independent configs, each a snapshot of
     * the builder's state when build ran.
     */
    public static class Builder {
        private int cloudId;
        private String namespace;
        private String clientId;
        private String projectId;
        private int gameId;
        private boolean enableSurvey;
        private boolean debug;

        public Builder withCloudId(int cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public Builder withNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder withEnableSurvey(boolean enableSurvey) {
            this.enableSurvey = enableSurvey;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * May be called repeatedly, and each call returns a new instance.
         */
        public SurveyConfig build() {
            return new SurveyConfig(this);
        }
    }
}
