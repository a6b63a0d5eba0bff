/*
 * Carries one home-page article: its id, title, summary, link and thumbnail.
 */
package com.belrilio.youjiankang.domain.remote;

public class Article {
    public long homeArticleId;
    public String title;
    public String summary;
    public String url;
    public String thumbnailUrl;
}
