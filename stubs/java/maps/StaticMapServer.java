/*
 * Stand-in for the static map service, which this project can't reach: on 127.0.0.1 it answers
 * GET /maps/api/staticmap?maptype&center=lat,lng&zoom&size=WxH&key with a plain placeholder PNG of
 * that size, and with 403 for a key other than the one it was started with.
 * Run as "java maps.StaticMapServer port key".
 */
package maps;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StaticMapServer
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String key) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/staticmap", exchange ->
        {
            Map<String, String> query = new HashMap<String, String>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : (rawQuery == null) ? new String[0] : rawQuery.split("&"))
            {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], (nameValue.length > 1) ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
            if (!key.equals(query.get("key")))
            {
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            String[] size = query.getOrDefault("size", "640x480").split("x");
            int width = Integer.parseInt(size[0]);
            int height = Integer.parseInt(size[1]);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(60, 80, 60));
            g.fillRect(0, 0, width, height);
            g.setColor(new Color(90, 110, 90));
            for (int i = 0; i < Math.max(width, height); i += 64)
            {
                g.drawLine(i, 0, i, height);
                g.drawLine(0, i, width, i);
            }
            g.setColor(Color.WHITE);
            // Center and zoom only end up as caption text, and maptype is never read, whereas the
            // real static map service draws a map of the requested place, zoom and map type.
            g.drawString("map stand-in: center " + query.get("center") + " zoom " + query.get("zoom"), 10, 20);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody())
            {
                png.writeTo(body);
            }
        });
        server.start();
        return server;
    }
}
