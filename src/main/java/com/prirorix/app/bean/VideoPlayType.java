/*
 * Ways a video is played: direct, sniffed, parsed, or live TV.
 */
package com.prirorix.app.bean;

public enum VideoPlayType {
    VideoDirect,
    VideoSniff/*嗅探*/, VideoParse/*解析*/, LiveTV
}
