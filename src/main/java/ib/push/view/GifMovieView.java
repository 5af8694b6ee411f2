/*
 * Plays a GIF Movie: each onDraw draws the frame for the time elapsed since the first draw, then
 * invalidates to schedule the next draw.
 */
package ib.push.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

public class GifMovieView extends View {
	
	private Movie movie;
	private long movieStart;

	public GifMovieView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawColor(Color.TRANSPARENT);
		
	    super.onDraw(canvas);  
	    
	    long now = SystemClock.uptimeMillis();  
	    if (movieStart == 0) { // first time  
	        movieStart = now;  
	    }  
	    if (movie == null) {
	        return;
	    }
	    // Wraps elapsed time into the movie's length; for a 1000 ms movie, 2350 ms after the start
	    // gives a frame time of 350.
	    int relTime = (int) ((now - movieStart) % movie.duration());  
	    movie.setTime(relTime);  
	    movie.draw(canvas, 10, 10);  
	    invalidate();  
	} 

}
