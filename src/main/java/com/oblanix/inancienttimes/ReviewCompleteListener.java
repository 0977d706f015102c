package com.oblanix.inancienttimes;

import tasks.CompletionListener;
import tasks.Task;

class ReviewCompleteListener implements CompletionListener<Void> {

    final ReviewCallback reviewCallback;

    ReviewCompleteListener(ReviewCallback reviewCallback) {
        this.reviewCallback = reviewCallback;
    }

    @Override
    public void onComplete(Task<Void> task2) {
        // Runs whether or not the review flow task succeeded.
        reviewCallback.listener.onVideoStarted();
    }
}
