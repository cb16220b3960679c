/*
 * Copies another ParsingLoadable, carrying over its current result, so that the result can be
 * replaced afterwards.
 */
package com.bitmovin.player.core.network2;

import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;

public class ResultCapturingLoadTask extends ParsingLoadable {
    public ResultCapturingLoadTask(ParsingLoadable loadTask) {
        super(loadTask.dataSource, loadTask.dataSpec, loadTask.type, loadTask.parser, loadTask.loadTaskId);
        // Takes the source task's result as it stands when this copy is made.
        this.result = loadTask.getResult();
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
