/*
 * Stand-in for the China Mobile music SDK (not the real SDK): a song of the catalog.
 */
package com.cmsc.cmmusic.common.data;

public class MusicInfo {
    private String musicId;
    private String songName;
    private String singerName;

    @Override
    public String toString() {
        return "MusicInfo{musicId='" + musicId + "', songName='" + songName + "', singerName='" + singerName + "'}";
    }
}
