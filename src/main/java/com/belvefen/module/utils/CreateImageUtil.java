/*
 * Draws text onto an image and writes the result to a temp file. The input bytes are decoded, the
 * width and height are read (falling back to 200 when unknown), and the picture is copied into a
 * translucent buffer. Each StuParameters entry supplies the text plus a "key:value;key:value"
 * style string, which is parsed into color, font, start position, wrap width, indentation,
 * centering and row spacing, with defaults from the constants. Text wider than the row width is
 * split into lines of roughly equal character counts. Every method is static and no state outlives
 * a call.
 */
package com.belvefen.module.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class CreateImageUtil {
	//参数Key常量值
	public static final String IMG_FONT_WIDTH = "img-font-width";//文字展示宽度
	/**
	 * Despite their wording, the values under IMG_FONT_WIDTH and this key become the x and y of
	 * the first line's baseline.
	 */
	public static final String IMG_FONT_HEIGHT = "img-font-height";//文字展示高度
	/**
	 * The value's first two characters are dropped and the rest is read as hex RGB: "0xFF0000"
	 * gives red.
	 */
	public static final String IMG_FONT_COLOR = "img-font-color";//文字颜色
	public static final String IMG_FONT_NAME = "img-font-name";//文字样式
	public static final String IMG_FONT_STYLE = "img-font-style";//文字风格
	public static final String IMG_FONT_SIZE = "img-font-size";//文字大小
	public static final String ROW_WIDTH = "row-width";//每行宽度
	public static final String INDENTATION = "indentation";//缩进
	/**
	 * Any non-zero value centers the text horizontally on the whole image width.
	 */
	public static final String CENTER = "center";//是否居中
	public static final String ROW_SPACING = "row_spacing";//行间距
	//默认值常量值
	public static final int IMG_FONT_WIDTH_DEFAULT = 145;//文字展示宽度
	public static final int IMG_FONT_HEIGHT_DEFAULT = 330;//文字展示高度
	public static final Color IMG_FONT_COLOR_DEFAULT = Color.black;//文字颜色
	public static final String IMG_FONT_NAME_DEFAULT = "宋体";//文字样式
	/**
	 * Passed straight to Font as its style, where 0 is Font.PLAIN.
	 */
	public static final int IMG_FONT_STYLE_DEFAULT = 0;//文字风格
	public static final int IMG_FONT_SIZE_DEFAULT = 30;//文字大小
	/**
	 * Text wider than this many pixels is wrapped.
	 */
	public static final int ROW_WIDTH_DEFAULT = 3000;//每行宽度
	public static final int INDENTATION_DEFAULT = 0;//缩进
	public static final int CENTER_DEFAULT = 0;//是否居中
	public static final int ROW_SPACING_DEFAULT = 30;//行间距
	/**
	 * 功能：产生图片
	 * 参数:图片字节数组、文字参数列表、输出格式
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static File createImage(byte[] fileInput, List<StuParameters> paramList, String formatName) throws FileNotFoundException, IOException {
		//加载原图像
        ImageIcon imgIcon = new ImageIcon(fileInput);
        Image image = imgIcon.getImage();
        // ImageIcon reports -1 when a size is unknown, for example with undecodable bytes, and 200
        // is then used.
        int width = image.getWidth(null) == -1 ? 200 : image.getWidth(null);
        int height = image.getHeight(null) == -1 ? 200 : image.getHeight(null);
        // This first buffer only supplies a device configuration. It is replaced by a translucent
        // compatible image of the same size, and its Graphics is disposed before the new one is
        // made.
        BufferedImage bimage = new  BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bimage.createGraphics();
        // 创建支持透明的兼容图像
        bimage = g.getDeviceConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);                   
        g.dispose();
        g = bimage.createGraphics();
        g.drawImage(image, 0, 0,  null);
		for(StuParameters parameter : paramList) {
			Map<String,String> paramMap = new HashMap<String,String>();
			List<String> lineBreakIndentList = new ArrayList<String>();
			//解析参数
			String[] paraExpressions = parameter.getParameterPropValue().split(";");
			for(String paramExpression : paraExpressions) {
				if(!paramExpression.contains("line-break-indent")) {
					paramMap.put(paramExpression.substring(0, paramExpression.indexOf(":")), paramExpression.substring(paramExpression.indexOf(":") + 1));
				}else {
					lineBreakIndentList.add(paramExpression.substring(paramExpression.indexOf(":") + 1));
				}
			}
			//计算参数中的颜色
			Color color = paramMap.containsKey(IMG_FONT_COLOR)?(new Color(Integer.parseInt(paramMap.get(IMG_FONT_COLOR).substring(2),16))):IMG_FONT_COLOR_DEFAULT;
			//读取其余参数，缺省时使用默认值
			String fontName = paramMap.containsKey(IMG_FONT_NAME)?paramMap.get(IMG_FONT_NAME):IMG_FONT_NAME_DEFAULT;
			int fontStyle = paramMap.containsKey(IMG_FONT_STYLE)?Integer.parseInt(paramMap.get(IMG_FONT_STYLE)):IMG_FONT_STYLE_DEFAULT;
			int fontSize = paramMap.containsKey(IMG_FONT_SIZE)?Integer.parseInt(paramMap.get(IMG_FONT_SIZE)):IMG_FONT_SIZE_DEFAULT;
			int loc_X = paramMap.containsKey(IMG_FONT_WIDTH)?Integer.parseInt(paramMap.get(IMG_FONT_WIDTH)):IMG_FONT_WIDTH_DEFAULT;
			int loc_Y = paramMap.containsKey(IMG_FONT_HEIGHT)?Integer.parseInt(paramMap.get(IMG_FONT_HEIGHT)):IMG_FONT_HEIGHT_DEFAULT;
			int rowWidth = paramMap.containsKey(ROW_WIDTH)?Integer.parseInt(paramMap.get(ROW_WIDTH)):ROW_WIDTH_DEFAULT;
			int indentation = paramMap.containsKey(INDENTATION)?Integer.parseInt(paramMap.get(INDENTATION)):INDENTATION_DEFAULT;
			// A non-numeric value under any of these numeric keys throws NumberFormatException out
			// of createImage.
			int isCenter = paramMap.containsKey(CENTER)?Integer.parseInt(paramMap.get(CENTER)):CENTER_DEFAULT;
			int rowSpacing = paramMap.containsKey(ROW_SPACING)?Integer.parseInt(paramMap.get(ROW_SPACING)):ROW_SPACING_DEFAULT;
			//设置颜色
			g.setColor(color);
			g.setBackground(color);
			//设置字体 
			g.setFont(new Font(fontName, fontStyle, fontSize)); 
            //换行支持
			String defaultValue = parameter.getParameterDefaultValue();
			// Indentation is applied as leading spaces: 2 turns "ab" into "  ab".
			while(indentation > 0) {
				defaultValue = " " + defaultValue;
				indentation--;
			}
			drawStringWithFontStyleLineFeed(g, defaultValue, loc_X, loc_Y, rowWidth, width, isCenter, lineBreakIndentList, rowSpacing);
		}
        //释放绘图资源
        g.dispose();

        // The temp file carries a random UUID name and the format as its extension. The caller
        // owns it after return; on any failure it is deleted and the error is rethrown wrapped in
        // an IOException.
        File tempFile = null;
		try {
			tempFile = File.createTempFile(UUID.randomUUID().toString(),"."+formatName);
			FileOutputStream out = new FileOutputStream(tempFile);  
			// ImageIO.write returns false when no writer exists for formatName, so that case
			// becomes an IOException.
			if (!ImageIO.write(bimage, formatName, out)) {
				out.close();
				throw new IOException("No image writer for format " + formatName);
			}
			out.flush();  
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			if (tempFile != null) {
				tempFile.delete();
			}
			throw new IOException(e);
		}
		return tempFile;
	}

	/**
	 * Centering is computed from the full string's width, and wrapped lines without an indent
	 * entry reuse that centered x.
	 */
	private static void drawStringWithFontStyleLineFeed(Graphics g, String strContent,int loc_X, int loc_Y,int rowWidth,int imageWidth, int isCenter, List<String> lineBreakIndentList,int rowSpacing){
		//获取字符串的长度
		int strWidth = getStringLength(g, strContent);
		if(isCenter != 0) {
			loc_X = (imageWidth - strWidth) / 2;
		}
		//获取字符串高度
		int strHeight = getStringHeight(g);
		//如果长度大于宽度进行 拆分换行
		if(strWidth > rowWidth){
			// Lines are cut by character count, scaled from the pixel ratio. For 40 chars
			// measuring 1200px with rowWidth 500, rowstrnum is 500*40/1200 = 16 and rows is 3,
			// giving chars 0-16, 16-32 and 32-40.
			int rowstrnum = getRowStrNum(strContent.length(), rowWidth, strWidth);//每行多少字符
			int rows = getRows(strWidth, rowWidth);//拆分行数
			String temp = "";
			for(int i=0;i<rows;i++){
				// The last line takes everything left, so truncation in rowstrnum never drops
				// characters.
				if(i == rows-1){//最后一行后续字符不完整问题
					temp = strContent.substring(i*rowstrnum,strContent.length());
				}else{
					temp = strContent.substring(i*rowstrnum,i*rowstrnum+rowstrnum);
				}
				if(i>0){//大于一行,行间距逐行增加
					// Each later line moves down by the font height plus rowSpacing.
					loc_Y = loc_Y+strHeight+rowSpacing;
				}
				// Line i (i ≥ 1) uses lineBreakIndentList[i-1] as its absolute x when that entry
				// exists.
				if(i > 0 && lineBreakIndentList.size() >= i) {
					g.drawString(temp, Integer.parseInt(lineBreakIndentList.get(i - 1)), loc_Y);
				}else {
					g.drawString(temp, loc_X, loc_Y);
				}
			}
		}else{
			g.drawString(strContent, loc_X, loc_Y);
		}
	}

	//获取字符串的长度
	private static int getStringLength(Graphics g, String str){
		char[] strcha = str.toCharArray(); 
		// Measured in pixels with the font currently set on g, so setFont must come first.
		int strWidth =  g.getFontMetrics().charsWidth(strcha,0, str.length());  
		return strWidth;
	}
	//每行多少字符
	private static int getRowStrNum(int strnum,int rowWidth,int strWidth){
		int rowstrnum = 0;
		// Integer division rounds down.
		rowstrnum = rowWidth*strnum/strWidth;
		return rowstrnum;
	}
	//拆分行数
	private static int getRows(int strWidth,int rowWidth){
		int rows = 0;
		// Ceiling division: 1200/500 gives 3 rows, 1000/500 gives 2.
		if(strWidth%rowWidth>0){
			rows = strWidth/rowWidth + 1;
		}else{
			rows = strWidth/rowWidth;
		}
		return rows;
	}
	//获取字符串高度
	private static int getStringHeight(Graphics g){
		// FontMetrics height is ascent plus descent plus leading.
		int height = g.getFontMetrics().getHeight();
		return height;
	}
	
}
