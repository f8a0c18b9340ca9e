package com.jalvivio.client.android.app.activity;

/**
 * The in-app page for a drawer or home entry: it shows the "url" extra under the "title" extra,
 * the same way MessagesEmbeddedBrowserWeb does for a message's link.
 */
public class EmbeddedBrowserWeb extends MessagesEmbeddedBrowserWeb {
}
