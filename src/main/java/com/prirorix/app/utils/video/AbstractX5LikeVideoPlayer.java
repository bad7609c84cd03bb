/*
 * Base for players that show a title over a poster and hand playback to an outside app, through
 * the subclass's playVideo, when the start image is tapped. initPlayer only stores a pending task.
 * initViews wires the click listener and then runs that task, which shows the overlay content,
 * sets the title built by the subclass and, when autoPlay is set, triggers the start click itself.
 * Pause and resume do nothing here, and destroy just drops the pending task.
 */
package com.prirorix.app.utils.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayPagePartsBean;

/**
 * 显示封面和标题,点击开始按钮后交给外部播放器播放
 */
abstract class AbstractX5LikeVideoPlayer extends AbstractVideoPlayer {

    @BindView(R.id.title)
    TextView titleTV;

    @BindView(R.id.container)
    View layout;

    @BindView(R.id.image)
    ImageView posterIV;

    @BindView(R.id.start)
    ImageView startIV;

    public AbstractX5LikeVideoPlayer() {
    }

    protected abstract void playVideo(PlayPagePartsBean playPagePartsBean);

    @Override
    protected int getLayoutId() {
        return 2131558506;
    }

    @Override
    void initPlayer() {
        pendingTask = () -> {
            overlay.showContent();
            titleTV.setText(buildTitle(playBean));
            if (autoPlay) { // 自动播放
                // This works only because initViews sets the click listener before it runs this
                // task.
                startIV.performClick();
            }
        };
    }

    @Override
    protected void initViews(View view) {
        startIV.setOnClickListener(this::onStartClicked);
        if (pendingTask!= null){
            pendingTask.run();
        }

    }

    private void onStartClicked(View view) {
        playVideo(playBean);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    protected abstract String buildTitle(PlayPagePartsBean playBean);

    @Override
    View createContentView() {
        return layout;
    }

    @Override
    public void destroy() {
        pendingTask = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        pause();
        super.onPause();
    }
}
