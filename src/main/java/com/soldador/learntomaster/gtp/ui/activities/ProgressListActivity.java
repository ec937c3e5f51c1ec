/*
 * Shows a full-screen list whose rows come from ProgressListAdapter. Each time the screen resumes,
 * it rereads the stored progress data through the adapter class and asks the list to redraw. The
 * back arrow in the layout triggers the normal back behaviour.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.soldador.learntomaster.gtp.R;

public class ProgressListActivity extends ListActivity implements OnClickListener{

   private ProgressListAdapter adapter;
   @Override
   public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      android.util.Log.v("ProgressListActivity", "onCreate called");

      // Remove the title bar
      requestWindowFeature(Window.FEATURE_NO_TITLE);
 		
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

      setContentView(R.layout.progress_list);
      ListView list = getListView();
      list.setFastScrollEnabled(true);
      // initialize the adapter
      adapter = new ProgressListAdapter(this);
      setListAdapter(adapter);
      findViewById(R.id.back_arrow_view).setOnClickListener(this);
   }
   
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
      Log.v("onListItemClick","onListItemClick position:" + position);
      // Rows only log their position; selecting one does nothing else.
      super.onListItemClick(l, v, position, id);

   }
   
   public void goBack() {
       finish();
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      // The progress data is read through a static call and is not kept by this activity.
      // Reloading on every resume lets the list show progress made on other screens.
      ProgressListAdapter.readProgressMap(getApplicationContext());

      adapter.notifyDataSetChanged();
   }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the back arrow registers this listener, so other IDs are ignored.
		case R.id.back_arrow_view:
			onBackPressed();
			break;
		}
		
	}
}
