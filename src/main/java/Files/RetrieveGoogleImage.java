/*
 * Fetches a satellite static map image for a chart on a background worker thread. doInBackground
 * builds the request from the chart's center, zoom and size plus the player's key, then decodes
 * the reply. On an IO failure it schedules the private-key dialog unless the user turned that off.
 * done then hands the result, possibly null, to the chart.
 */
package Files;

import Player.Geo.GeoPlayer;

import info.monitorenter.gui.chart.GeoChart;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import src.Files.Log;

public class RetrieveGoogleImage
extends SwingWorker<Image, Void>
{
  private GeoChart geoChart;
  private GeoPlayer geoPlayer;
  String elevationURL = 
  		  "https://maps.googleapis.com/maps/api/elevation/json?"
  		  + "locations=39.7391536,-104.9847034"
  		  + "&key=";


  public RetrieveGoogleImage(GeoChart geoChart) 
  {
    this.geoChart = geoChart;
    this.geoPlayer = geoChart.getGeoPlayer();
  }

  @Override
  protected Image doInBackground() 
  {
    BufferedImage bufferedImage = null;
    try 
    {
      // Example: center 39.7,-104.9, zoom 12 and a 640x480 chart give
      // "&center=39.7,-104.9&zoom=12&size=640x480".
      String imageUrl = 
    		  System.getProperty("googlemaps.url", "https://maps.googleapis.com/maps/api/staticmap") + "?"
          		+ "maptype=satellite"
          		+ "&center=" + geoChart.getCenter().lat
          		+ "," + geoChart.getCenter().lng
          		+ "&zoom=" + geoChart.getZoom()
          		+ "&size=" + geoChart.getMapWidth()
          		+ "x" + geoChart.getMapHeight()
          		+ "&key=" + geoPlayer.getGoogleMapKey();
      
        URL url = new URL(imageUrl);
        try (InputStream is = url.openStream())
        {
          bufferedImage = ImageIO.read(is);
        }
    } 
    catch (IOException e) 
    {
      // failure, perhaps the user wants a private key
      if (!Persist.dontCheckGMKey)
      {
        // Swing components must be built on the event dispatch thread, not on this worker thread.
        SwingUtilities.invokeLater(() -> new PrivateGMKey(geoPlayer));
      }
      
    }
    return bufferedImage;
  }

  @Override
  protected void done() 
  {
    try 
    {
      super.done();
      // get() rethrows any exception from doInBackground in wrapped form, which is logged here
      // instead of reaching the chart.
      geoChart.setGoogleEarthImage(get());
    } 
    catch (Exception e) 
    {
      Log.Exception(e);
    }
  }
}
