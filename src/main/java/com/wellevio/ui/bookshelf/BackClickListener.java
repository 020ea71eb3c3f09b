/*
 * Closes the reading activity's recommendation popup when the attached view is clicked, by calling
 * dismissRecommendPopup.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
   final OnlineReadingActivity activity;

   BackClickListener(OnlineReadingActivity activity){
       this.activity = activity;
   }
    @Override
    public final void onClick(View paramView){
        activity.dismissRecommendPopup();
    }
}
