/*
 * Stand-in for the China Mobile music SDK (not the real SDK): a page of a chart's songs.
 */
package com.cmsc.cmmusic.common.data;

import java.util.List;

public class MusicListRsp extends Result {
    private List<MusicInfo> musics;

    public MusicListRsp(String resCode, String resMsg, List<MusicInfo> musics) {
        super(resCode, resMsg);
        this.musics = musics;
    }

    public List<MusicInfo> getMusics() {
        return musics;
    }
}
