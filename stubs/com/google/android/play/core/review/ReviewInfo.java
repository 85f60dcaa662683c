// Stands in for the Play Store in-app review service: the review info a request yields.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
