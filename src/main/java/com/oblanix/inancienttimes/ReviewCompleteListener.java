/*
 * Handles the end of the launched review flow. It always calls onVideoStarted on the shared
 * listener and never checks whether the task succeeded.
 */
package com.oblanix.inancienttimes;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ReviewCompleteListener implements OnCompleteListener<Void> {

    final ReviewCallback reviewCallback;

    ReviewCompleteListener(ReviewCallback reviewCallback) {
        this.reviewCallback = reviewCallback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        reviewCallback.listener.onVideoStarted();
    }
}
