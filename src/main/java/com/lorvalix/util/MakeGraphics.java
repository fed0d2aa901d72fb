/*
 * Servlet that draws a two-level chart as a JPEG: a titled box at the top, a connector bar, then
 * one tall box per name with its characters stacked vertically. service takes the lists, title and
 * id from request attributes, sizes the canvas, draws with getImage, CreateTop and createNextLevel
 * in that order, streams the image to the response, then saves a second copy under the web app's
 * userfiles/orgs folder. The two static spacing fields are shared by every request and, once
 * narrowed for more than 20 names, stay narrowed.
 */
package com.lorvalix.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MakeGraphics extends HttpServlet {

    private static final long serialVersionUID = 1L;

	/**
	 * createNextLevel tests this for exactly 20 to choose the wide or narrow box and text layout.
	 */
	private static int Interval = 20;

	private static int RectWidth = 40;

    public void init() throws ServletException {
    }
    
    protected void service(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);
        response.setContentType("image/jpeg");

        ArrayList<String> orgs=(ArrayList)request.getAttribute("orgs");
        ArrayList<String> orgnames=(ArrayList)request.getAttribute("names");
        String name=(String)request.getAttribute("scname");
        String psid=(String)request.getAttribute("psid");
        // If either list attribute is absent, the response gets headers but no image.
        if(orgs==null||orgnames==null)
        	return;
        try {
        	
            // characternum becomes the child box height: starting at 120, a name needing 14 px per
            // character or more raises it to 16 px per character, e.g. 9 characters (126 >= 120)
            // give 144.
            int characternum=120;
            if (orgnames.size() > 20) {
            	Interval = 10;
            	RectWidth = 20;
            }
            for(int i=0;i<orgnames.size();i++) {
            	String orgname=orgnames.get(i);
            	if (orgname.length()*14>=characternum)
            		characternum=orgname.length()*16;
           }

            // E.g. 5 names at 40 px with 20 px gaps: 200 + 80 + 80 = 360, but never narrower than
            // the title at 16 px per character plus 100.
            int width=orgnames.size()*RectWidth +(orgnames.size()-1)*Interval+80;
            if(width<name.length()*16+100)
            	width=name.length()*16+100;
            BufferedImage bimg = getImage(width,characternum+100);

            bimg=CreateTop(bimg,name+Resources.getResourceText("TempOrg.graphic")); 
            // The top box ends at y 30, which is where the connector starts.
            bimg=createNextLevel(bimg,bimg.getWidth() / 2,30,orgnames.size(),orgnames,characternum);
            
            ServletOutputStream sos = response.getOutputStream();                                    
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(sos);
            // Encoder failures are ignored so the file copy below is still attempted.
            try {
            	encoder.encode(bimg);
            }
            catch (Exception e){
            }
            ImageWriter imw = null;
            IIOImage iioImage = new IIOImage(bimg,null,null);
            ImageTypeSpecifier imageType = ImageTypeSpecifier.createFromRenderedImage
                                        (iioImage.getRenderedImage());
            for ( Iterator iter = ImageIO.getImageWriters( imageType, "jpg");
                  iter.hasNext(); ) {
              imw = (ImageWriter) iter.next();
              break;
           }

            // Without a JPEG writer the file copy is skipped; the response already has the image.
            if (imw == null) {
            	return;
            }
            ImageWriteParam iwparam =imw.getDefaultWriteParam();
            String basePath = request.getRealPath("");
            
            File tempfile=new File(basePath + "/userfiles/orgs/");
            if (!tempfile.exists()) {
				tempfile.mkdirs();
			}
            
            // Named by psid, so a later request with the same id overwrites the file.
            String path=basePath + "/userfiles/orgs/"+psid+".jpg"; 
            
            File file=new File(path);
            if (!file.exists())
            	file.createNewFile();
            iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            ImageOutputStream  ios  =  ImageIO.createImageOutputStream(new File(path));
            imw.setOutput(ios);
            imw.write(null, iioImage, iwparam);
          	
            ios.close();
            sos.close();
            bimg = null;
            System.gc();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
	/**
	 * length spans all boxes and gaps and basicx is the first box's centre, e.g. 3 names at 40/20
	 * on a 360 px image give length 160 and centres 120, 180, 240; subtreesize must not exceed
	 * names.size().
	 */
	public BufferedImage createNextLevel(BufferedImage image, int topx,
			int topy, int subtreesize,ArrayList<String> names,int characternum) {
        
		Font font = new Font(Resources.getResourceText("character.type"), Font.PLAIN, 14);
		Graphics2D graphics = (Graphics2D) image.getGraphics();

		graphics.setColor(Color.RED);
		graphics.drawLine(topx, topy, topx, topy + 20);
		int length = RectWidth * subtreesize + Interval * (subtreesize - 1);
		int basicx = image.getWidth() / 2 - length / 2 + RectWidth / 2;

		graphics.drawLine(image.getWidth() / 2 - length / 2
				+ RectWidth / 2, topy + 20, image.getWidth() / 2
				+ length / 2 - RectWidth / 2, topy + 20);
		graphics.setFont(font);

		// Can raise characternum again at 18 px per character, but the image height was already
		// fixed by the caller.
		for(int i = 0; i < names.size(); i++){
			String name = names.get(i);
			int fontsize = font.getSize();
			if(name.length()*fontsize >= characternum)
				characternum = name.length() * 18;
		}
		for (int i = 0; i < subtreesize; i++) {
			graphics.drawLine(basicx + i * (RectWidth + Interval), topy + 20,
					basicx + i * (RectWidth + Interval), topy + 40);
			String name = names.get(i);
			int W=0;
			int L=0;			
			if(Interval==20){
				W=RectWidth-6;
				L=characternum+6;
				
			}
			else{
				W=RectWidth;
	            L=characternum+6;
			}
			graphics.drawRect(basicx + i * (RectWidth + Interval) - RectWidth / 2,
					topy + 40, W, L);
			// One character per line, 15 px apart, starting 16 px below the box top.
			for (int j = 0; j < name.length(); j++){
				char ch = name.charAt(j);
				if(Interval==20)
					graphics.drawString(ch + "",basicx + i * (RectWidth + Interval) - 9,topy + 56 + j * 15);
				else
					graphics.drawString(ch + "",basicx + i * (RectWidth + Interval) - 6,topy + 56 + j * 15);
			}
		}
		graphics.dispose();
		return image;
	}

	/**
	 * Box width is at least 100 px, else 14 px per character plus 10, e.g. 10 characters give 150;
	 * the text is centred on that same estimate.
	 */
	public BufferedImage CreateTop(BufferedImage image,String str){
		Graphics g = image.getGraphics();
		g.setColor(Color.red);
		int gWidth = image.getWidth();
		int width = 100;
		Font font = new Font(Resources.getResourceText("character.type"), Font.PLAIN, 14);
		if (str.length() * font.getSize() > width)
			width = str.length() * font.getSize() + 10;
		g.drawRect(gWidth / 2 - width / 2, 10, width, 20);
		g.setColor(Color.RED);
		g.setFont(font);
		g.drawString(str, gWidth / 2 - str.length() * font.getSize() / 2, 25);
		g.dispose();
		return image;
	}

    public BufferedImage getImage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		Color color = new Color(214, 228, 223);
		graphics.setColor(color);
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		return image;
	}
}
