package com.zenbefen.android.factory.danma;

/**
 * Danmaku (bullet comment) helper of a player; this app shows no danmaku.
 */
public class DanmakuUtil {
}
