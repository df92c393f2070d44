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

/**
 * Lets the user pick a frame from five asset folders and returns the folder and file name to the
 * caller as the activity result.
 */
public class FramePagerActivity extends AppCompatActivity {

    private GridView SadBooks,RomanticBooks,LoveBooks,FriendshipBooks,RainBooks;
    private ArrayList<String> sadArrayList,romanticArrayList,friendArrayList ,loveArrayList ,rainArrayList;
    private Context mContext;
	private int width,height;
	private ViewPager vp;
	private String imageFolderName;
	private AdView mAdView;
    private Vector<View> pages;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);

        mAdView = new AdView(this,"YOUR_PLACEMENT_ID",AdSize.BANNER_HEIGHT_50);
        LinearLayout adLayout2 = (LinearLayout) findViewById(R.id.adLayout2);
        adLayout2.addView(mAdView);
        mAdView.loadAd();
	        
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Three cells per row, less 30 px for margins. On a 1080x1920 screen this gives 330 px
	    // wide and 480 px high.
	    width = (dm.widthPixels/3)-30;
	    height = dm.heightPixels/4;
	    
        mContext=this;
        SadBooks = new GridView(mContext);
        RomanticBooks = new GridView(mContext);
        LoveBooks = new GridView(mContext);
        FriendshipBooks = new GridView(mContext);
        RainBooks = new GridView(mContext);
        
        SadBooks.setNumColumns(3);
        RomanticBooks.setNumColumns(3);
        LoveBooks.setNumColumns(3);
        FriendshipBooks.setNumColumns(3);
        RainBooks.setNumColumns(3);
        
        SadBooks.setHorizontalSpacing(0);
        SadBooks.setVerticalSpacing(0);
        SadBooks.setClickable(true);
        SadBooks.setSelector(R.drawable.main_bg);

        RomanticBooks.setHorizontalSpacing(0);
        RomanticBooks.setVerticalSpacing(0);
        RomanticBooks.setClickable(true);
        RomanticBooks.setSelector(R.drawable.main_bg);
        
        LoveBooks.setHorizontalSpacing(0);
        LoveBooks.setVerticalSpacing(0);
        LoveBooks.setClickable(true);
        LoveBooks.setSelector(R.drawable.main_bg);
        
        FriendshipBooks.setHorizontalSpacing(0);
        FriendshipBooks.setVerticalSpacing(0);
        FriendshipBooks.setClickable(true);
        FriendshipBooks.setSelector(R.drawable.main_bg);
        
        RainBooks.setHorizontalSpacing(0);
        RainBooks.setVerticalSpacing(0);
        RainBooks.setClickable(true);
        RainBooks.setSelector(R.drawable.main_bg);

    	// Page order must match CustomPagerAdapter's titles and icons, and the folder each
    	// runnable lists.
    	pages = new Vector<View>();
    	pages.add(SadBooks);
    	pages.add(RomanticBooks);
    	pages.add(LoveBooks);
    	pages.add(FriendshipBooks);
    	pages.add(RainBooks);
        
    	vp= (ViewPager)findViewById(R.id.viewpager);
    	CustomPagerAdapter adapter  = new CustomPagerAdapter(mContext, pages);
        vp.setAdapter(adapter);
        final TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(vp);

        // The lists must exist before the runnables run. If an asset listing fails, its list stays
        // empty instead of null, so clicks and onDestroy still work.
        BookDataForList();
        // Posted runnables run on this thread only after onCreate returns, so the grids are filled
        // after the pager is set up.
        readBitmap();

        SadBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                // The caller reads the "FolderNam" and "ImageNam" keys. The folder must match the
                // one the grid was filled from.
                resultIntent.putExtra("FolderNam", "cat1tags");
                resultIntent.putExtra("ImageNam", "" + sadArrayList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        RomanticBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat2mettalic");
                resultIntent.putExtra("ImageNam", "" + romanticArrayList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        LoveBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat3wooden");
                resultIntent.putExtra("ImageNam", "" + loveArrayList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        FriendshipBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat4cake");
                resultIntent.putExtra("ImageNam", "" + friendArrayList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        
        RainBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("FolderNam", "cat5papers");
                resultIntent.putExtra("ImageNam", "" + rainArrayList.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
    
    /**
     * Creates empty lists, which each loading runnable replaces with the real folder listing.
     */
    private void BookDataForList()
    {   
        sadArrayList=new ArrayList<String>();
        romanticArrayList=new ArrayList<String>();
        loveArrayList=new ArrayList<String>();
        friendArrayList=new ArrayList<String>();
        rainArrayList=new ArrayList<String>();
    }
    
    private void readBitmap()
    {
    	gMyBooks.post(iMyBooksSad);
    	gMyBooks.post(iMyBooksRomantic);
    	gMyBooks.post(iMyBooksLove);
    	gMyBooks.post(iMyBooksFriendship);
    	gMyBooks.post(iMyBooksRain);
	}

	/**
	 * Created during construction on the main thread, so it posts to the main looper.
	 */
	final Handler gMyBooks = new Handler();

	final Runnable iMyBooksSad = new Runnable() 
    {		
		public void run() 
		{
			AssetManager mgrSad = getAssets();
			// This field is shared by all five runnables. It stays consistent because they run one
			// after another on the same thread, and each passes it to its adapter at once.
			imageFolderName = "cat1tags";
			try
			{
		        String listSad[] = mgrSad.list("cat1tags");
		        sadArrayList = new ArrayList<String>( Arrays.asList(listSad));
		    }
			catch(Exception e){}
    
			final FrameAdapter sadAdapter = new FrameAdapter(FramePagerActivity.this, sadArrayList,imageFolderName,width,height);
			SadBooks.setAdapter(sadAdapter);
		}
	};
	
	final Runnable iMyBooksRomantic = new Runnable() 
	{
		public void run() 
		{
			AssetManager mgrRomantic = getAssets();
			imageFolderName = "cat2mettalic";
			try
			{
                String listRomantic[] = mgrRomantic.list("cat2mettalic");
		        romanticArrayList = new ArrayList<String>( Arrays.asList(listRomantic));
		    }
			catch(Exception e){}
    
			final FrameAdapter romanticAdapter = new FrameAdapter(FramePagerActivity.this, romanticArrayList,imageFolderName,width,height);
			RomanticBooks.setAdapter(romanticAdapter);
		}
	};
	
	final Runnable iMyBooksLove = new Runnable() 
	{		
		public void run() 
		{
			AssetManager mgrLove = getAssets();
			imageFolderName = "cat3wooden";
			try
			{
		        String listLove[] = mgrLove.list("cat3wooden");
		        loveArrayList = new ArrayList<String>( Arrays.asList(listLove));
		    }
			catch(Exception e){}
    
			final FrameAdapter loveAdapter = new FrameAdapter(FramePagerActivity.this, loveArrayList,imageFolderName,width,height);
			LoveBooks.setAdapter(loveAdapter);
		}
	};
	
	final Runnable iMyBooksFriendship = new Runnable() 
	{
		public void run() 
		{
			AssetManager mgrFriendship = getAssets();
			imageFolderName = "cat4cake";
			try
			{
                String listFriendship[] = mgrFriendship.list("cat4cake");
		        friendArrayList = new ArrayList<String>( Arrays.asList(listFriendship));
		    }
			catch(Exception e){}
    
			final FrameAdapter friendshipAdapter = new FrameAdapter(FramePagerActivity.this, friendArrayList,imageFolderName,width,height);
			FriendshipBooks.setAdapter(friendshipAdapter);
		}
	};
	
	final Runnable iMyBooksRain = new Runnable() 
	{
		public void run() 
		{
			AssetManager mgrRain = getAssets();
			imageFolderName = "cat5papers";
			try
			{
                String listRain[] = mgrRain.list("cat5papers");
		        rainArrayList = new ArrayList<String>( Arrays.asList(listRain));
		    }
			catch(Exception e){}
    
			final FrameAdapter rainAdapter = new FrameAdapter(FramePagerActivity.this, rainArrayList,imageFolderName,width,height);
			RainBooks.setAdapter(rainAdapter);
		}
	};

    public void onDestroy()
    {
            sadArrayList.clear();
            romanticArrayList.clear();
            loveArrayList.clear();
            friendArrayList.clear();
            rainArrayList.clear();
                
            SadBooks.setAdapter(null);
            RomanticBooks.setAdapter(null);
            LoveBooks.setAdapter(null);
            FriendshipBooks.setAdapter(null);
            RainBooks.setAdapter(null);
            
    		vp.setAdapter(null);
            
            // Drops any loads still queued, so no adapter is set on a destroyed activity.
            gMyBooks.removeCallbacks(iMyBooksSad);
            gMyBooks.removeCallbacks(iMyBooksRomantic);
            gMyBooks.removeCallbacks(iMyBooksLove);
            gMyBooks.removeCallbacks(iMyBooksFriendship);
            gMyBooks.removeCallbacks(iMyBooksRain);
             try
         	{
                // Ad teardown errors are swallowed so that super.onDestroy always runs.
                if (mAdView != null) {mAdView.destroy();}
        	}
        	catch (Exception e) {}
            super.onDestroy();
    }
}
