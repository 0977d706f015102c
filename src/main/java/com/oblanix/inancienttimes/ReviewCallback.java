/*
 * Handles the first step of the in-app review: when the review request succeeds, it launches the
 * review flow with the returned ReviewInfo and waits for it through ReviewCompleteListener. When
 * the request fails, it reports a closed video with false at once. Its fields stay package-visible
 * so the completion listener can reach the same listener.
 */
package com.oblanix.inancienttimes;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ReviewCallback implements OnCompleteListener<ReviewInfo> {
    final ReviewManager reviewManager;
    final AndroidLauncher launcher;
    final GameController.VideoListener listener;

    ReviewCallback(AndroidLauncher launcher, ReviewManager reviewManager, GameController.VideoListener listener) {
        this.launcher = launcher;
        this.reviewManager = reviewManager;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            // The flow is launched on the launcher activity using the info from the successful
            // task.
            Task<Void> flow = reviewManager.launchReviewFlow(launcher, reviewInfo);
            flow.addOnCompleteListener(new ReviewCompleteListener(this));
        } else {
            // A failed request never launches the flow and only sends this single callback.
            listener.onVideoClosed(false);
        }
    }
}
