/*
 * Lets the user pick a frame image from five asset categories shown as swipeable three-column
 * grids, and returns the choice to the calling activity. onCreate builds the grids, hands them in
 * fixed order to CustomPagerAdapter and the tab indicator, creates empty lists, then posts five
 * loaders to a Handler. The loaders run after onCreate returns, each listing one asset folder and
 * attaching a FrameAdapter. A tap finishes the activity with RESULT_OK and an intent naming the
 * folder and file; onDestroy cancels loaders not yet run and releases lists, adapters and the
 * banner ad.
 */
package com.galvedex.stylish.name.maker.framespager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.galvedex.stylish.name.maker.R;
import com.galvedex.stylish.name.maker.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class FramePagerActivity extends AppCompatActivity {

    private GridView tagsGrid,metallicGrid,woodenGrid,cakeGrid,papersGrid;
    private ArrayList<String> tagsList,metallicList,cakeList ,woodenList ,papersList;
    private Context mContext;
	private int width,height;
	private ViewPager vp;
	/**
	 * Shared by the loaders: each sets it just before building its adapter, and because the
	 * Handler runs them one at a time on one thread, every adapter receives its own folder.
	 */
	private String imageFolderName;
	private AdView mAdView;
    private Vector<View> pages;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);

        mAdView = new AdView(this,"YOUR_PLACEMENT_ID",AdSize.BANNER_HEIGHT_50);
        LinearLayout adLayout2 = findViewById(R.id.adLayout2);
        adLayout2.addView(mAdView);
        mAdView.loadAd();
	        
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Each cell gets a third of the screen width minus 30 px and a quarter of its height; on a
	    // 1080x1920 screen that is 330x480 px. The loaders pass these to every FrameAdapter.
	    width = (dm.widthPixels/3)-30;
	    height = dm.heightPixels/4;
	    
        mContext=this;
        tagsGrid = new GridView(mContext);
        metallicGrid = new GridView(mContext);
        woodenGrid = new GridView(mContext);
        cakeGrid = new GridView(mContext);
        papersGrid = new GridView(mContext);
        
        // Three columns match FrameAdapter.getView, which places items by position modulo 3.
        tagsGrid.setNumColumns(3);
        metallicGrid.setNumColumns(3);
        woodenGrid.setNumColumns(3);
        cakeGrid.setNumColumns(3);
        papersGrid.setNumColumns(3);
        
        tagsGrid.setHorizontalSpacing(0);
        tagsGrid.setVerticalSpacing(0);
        tagsGrid.setClickable(true);
        tagsGrid.setSelector(R.drawable.main_bg);

        metallicGrid.setHorizontalSpacing(0);
        metallicGrid.setVerticalSpacing(0);
        metallicGrid.setClickable(true);
        metallicGrid.setSelector(R.drawable.main_bg);
        
        woodenGrid.setHorizontalSpacing(0);
        woodenGrid.setVerticalSpacing(0);
        woodenGrid.setClickable(true);
        woodenGrid.setSelector(R.drawable.main_bg);
        
        cakeGrid.setHorizontalSpacing(0);
        cakeGrid.setVerticalSpacing(0);
        cakeGrid.setClickable(true);
        cakeGrid.setSelector(R.drawable.main_bg);
        
        papersGrid.setHorizontalSpacing(0);
        papersGrid.setVerticalSpacing(0);
        papersGrid.setClickable(true);
        papersGrid.setSelector(R.drawable.main_bg);

    	// The order here fixes page order and must match the titles and icons in
    	// CustomPagerAdapter: tags, metallic, wooden, cake, papers.
    	pages = new Vector<View>();
    	pages.add(tagsGrid);
    	pages.add(metallicGrid);
    	pages.add(woodenGrid);
    	pages.add(cakeGrid);
    	pages.add(papersGrid);
        
    	vp= findViewById(R.id.viewpager);
    	CustomPagerAdapter adapter  = new CustomPagerAdapter(mContext, pages);
        vp.setAdapter(adapter);
        final TabPageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(vp);

        // createLists comes first so the click listeners and onDestroy find a list object even
        // before a loader runs; readBitmap only queues work, so the grids are still empty when
        // onCreate ends.
        createLists();
        readBitmap();

        tagsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                // The list field is read at tap time, so it is the one the loader installed, and
                // position indexes it the same way the adapter did. The folder extra must equal
                // the folder that loader listed.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat1tags");
                resultIntent.putExtra("ImageNam", "" + tagsList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        metallicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat2mettalic");
                resultIntent.putExtra("ImageNam", "" + metallicList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        woodenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat3wooden");
                resultIntent.putExtra("ImageNam", "" + woodenList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        cakeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat4cake");
                resultIntent.putExtra("ImageNam", "" + cakeList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        
        papersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat5papers");
                resultIntent.putExtra("ImageNam", "" + papersList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
    
    private void createLists()
    {   
        tagsList=new ArrayList<String>();
        metallicList=new ArrayList<String>();
        woodenList=new ArrayList<String>();
        cakeList=new ArrayList<String>();
        papersList=new ArrayList<String>();
    }
    
    private void readBitmap()
    {
    	// Posting defers each load past onCreate; the five then run in this order, one after
    	// another, on the Handler's thread.
    	handler.post(loadTags);
    	handler.post(loadMetallic);
    	handler.post(loadWooden);
    	handler.post(loadCake);
    	handler.post(loadPapers);
	}

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that constructs
	 * the activity; onDestroy uses it to cancel loads still pending.
	 */
	final Handler handler = new Handler();

	final Runnable loadTags = new Runnable() 
    {		
		public void run() 
		{
			AssetManager mgrTags = getAssets();
			imageFolderName = "cat1tags";
			try
			{
		        // If listing fails the exception is swallowed and the empty list from createLists
		        // stays, so the grid gets an adapter with no items. The field is replaced rather
		        // than filled, which is why the click listener reads it at tap time.
		        String listTags[] = mgrTags.list("cat1tags");
		        tagsList = new ArrayList<String>( Arrays.asList(listTags));
		    }
			catch(Exception e){}
    
			final FrameAdapter tagsAdapter = new FrameAdapter(FramePagerActivity.this, tagsList,imageFolderName,width,height);
			tagsGrid.setAdapter(tagsAdapter);
		}
	};
	
	/**
	 * Same steps as loadTags; the folder string here must match the one the metallic click
	 * listener returns.
	 */
	final Runnable loadMetallic = new Runnable() 
	{
		public void run() 
		{
			AssetManager mgrMetallic = getAssets();
			imageFolderName = "cat2mettalic";
			try
			{
                String listMetallic[] = mgrMetallic.list("cat2mettalic");
		        metallicList = new ArrayList<String>( Arrays.asList(listMetallic));
		    }
			catch(Exception e){}
    
			final FrameAdapter metallicAdapter = new FrameAdapter(FramePagerActivity.this, metallicList,imageFolderName,width,height);
			metallicGrid.setAdapter(metallicAdapter);
		}
	};
	
	/**
	 * Same steps as loadTags for the wooden folder and grid.
	 */
	final Runnable loadWooden = new Runnable() 
	{		
		public void run() 
		{
			AssetManager mgrWooden = getAssets();
			imageFolderName = "cat3wooden";
			try
			{
		        String listWooden[] = mgrWooden.list("cat3wooden");
		        woodenList = new ArrayList<String>( Arrays.asList(listWooden));
		    }
			catch(Exception e){}
    
			final FrameAdapter woodenAdapter = new FrameAdapter(FramePagerActivity.this, woodenList,imageFolderName,width,height);
			woodenGrid.setAdapter(woodenAdapter);
		}
	};
	
	/**
	 * Same steps as loadTags for the cake folder and grid.
	 */
	final Runnable loadCake = new Runnable() 
	{
		public void run() 
		{
			AssetManager mgrCake = getAssets();
			imageFolderName = "cat4cake";
			try
			{
                String listCake[] = mgrCake.list("cat4cake");
		        cakeList = new ArrayList<String>( Arrays.asList(listCake));
		    }
			catch(Exception e){}
    
			final FrameAdapter cakeAdapter = new FrameAdapter(FramePagerActivity.this, cakeList,imageFolderName,width,height);
			cakeGrid.setAdapter(cakeAdapter);
		}
	};
	
	/**
	 * Same steps as loadTags for the papers folder and grid.
	 */
	final Runnable loadPapers = new Runnable() 
	{
		public void run() 
		{
			AssetManager mgrPapers = getAssets();
			imageFolderName = "cat5papers";
			try
			{
                String listPapers[] = mgrPapers.list("cat5papers");
		        papersList = new ArrayList<String>( Arrays.asList(listPapers));
		    }
			catch(Exception e){}
    
			final FrameAdapter papersAdapter = new FrameAdapter(FramePagerActivity.this, papersList,imageFolderName,width,height);
			papersGrid.setAdapter(papersAdapter);
		}
	};

    public void onDestroy()
    {
            // Clearing also empties the adapters' data, since each FrameAdapter was given these
            // same list objects.
            tagsList.clear();
            metallicList.clear();
            woodenList.clear();
            cakeList.clear();
            papersList.clear();
                
            // After this the grids and pager no longer reference the adapters or the bitmap caches
            // they hold.
            tagsGrid.setAdapter(null);
            metallicGrid.setAdapter(null);
            woodenGrid.setAdapter(null);
            cakeGrid.setAdapter(null);
            papersGrid.setAdapter(null);
            
    		vp.setAdapter(null);
            
            // Removes loaders still queued if the activity ends before they run, so none sets an
            // adapter after teardown.
            handler.removeCallbacks(loadTags);
            handler.removeCallbacks(loadMetallic);
            handler.removeCallbacks(loadWooden);
            handler.removeCallbacks(loadCake);
            handler.removeCallbacks(loadPapers);
             try
         	{
                // Any exception from destroying the ad is ignored so it does not stop
                // super.onDestroy.
                if (mAdView != null) {mAdView.destroy();}
        	}
        	catch (Exception e) {}
            super.onDestroy();
    }
}
