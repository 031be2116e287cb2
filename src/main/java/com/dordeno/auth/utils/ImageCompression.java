/*
 * Decodes the image file whose path is given to the constructor into a downsampled Bitmap, turns
 * it upright from its EXIF orientation, and then either returns it or re-encodes it as JPEG into a
 * file. The three compression methods repeat the same steps: a bounds-only decode to learn the
 * size, calculateInSampleSize to pick the reduction factor, getBitmapDegree for rotation, then a
 * full decode. compressionToPath writes into a fixed folder under external storage, named by an
 * int id, and delete removes the file for that same id. The static helpers read EXIF rotation,
 * decode a resource with less memory, and test a file against a size limit.
 */
package com.dordeno.auth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompression {

	// 原图片路径
	private String imagePath = null;
	
	public ImageCompression(String imagePath) {
		this.imagePath = imagePath;
	}


	
	//获取本地文件大小
	public  int getFileSize(File f) throws Exception{
		FileInputStream fis = new FileInputStream(f); 
		// For a file stream, available() gives the bytes left to read, which here is the whole
		// file length as an int.
		int size = fis.available();
		 fis.close(); 
		 return size;
	}
	
	//根据本地文件路径获取本地文件大小
	public  int getPathFileSize(String path) throws Exception{
		File f = new File(path);
		// A missing file reports 0 rather than throwing.
		if(!f.exists()) return 0;
		FileInputStream fis = new FileInputStream(f); 
		int size = fis.available();
		 fis.close(); 
		 return size;
	}

	/**
	 * 转换为文件
	 * @param path
	 * @return
	 */
	public File compressionToFile(String path) {
		Bitmap btmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels, so btmp stays null here.
		opt.inJustDecodeBounds = true;
		btmp = BitmapFactory.decodeFile(imagePath, opt);

		int w = opt.outWidth;
		int h = opt.outHeight;
		opt.inSampleSize = 1;

		// Non-positive dimensions mean the file could not be decoded, and the method returns null.
		if (w > 0 && h > 0) {
			opt.inSampleSize = calculateInSampleSize(w, h);
			// This flag must be cleared before the real decode, or the next decodeFile would again
			// return no pixels.
			opt.inJustDecodeBounds = false;
			// 获取图片旋转角度
			int angle = getBitmapDegree(imagePath);
			if (angle != 0) {
				// 目的是将图片旋转正方向
				btmp = BitmapFactory.decodeFile(imagePath, opt);
				// 创建操作图片用的矩阵对象
				Matrix matrix = new Matrix();
				// 执行图片的旋转动作
				matrix.postRotate(angle);
				Bitmap rotated = null;
				try {
					// 创建并返回旋转后的位图对象
					rotated = Bitmap.createBitmap(btmp, 0, 0, btmp.getWidth(), btmp.getHeight(),
							matrix, true);
				} catch (OutOfMemoryError oom) {
					// 内存不足时使用未旋转的图片
				}
				// If createBitmap ran out of memory, the unrotated bitmap is kept, and the source
				// is recycled only when a distinct bitmap replaced it, so the one in use is never
				// recycled.
				if (rotated == null) {
					rotated = btmp;
				}
				if (btmp != rotated) {
					btmp.recycle();
				}
				btmp = rotated;
			} else {
				btmp = BitmapFactory.decodeFile(imagePath, opt);
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			btmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			
			// The encoded bytes are already in baos, so the pixels can be freed before the file
			// write.
			btmp.recycle();
			FileOutputStream os = null;
			byte[] photoBytes = baos.toByteArray();
			// A write failure is logged; a partly written file is deleted, so the File returned for path
			// then does not exist.
			try {
				os = new FileOutputStream(path);
				os.write(photoBytes);
			} catch (IOException e) {
				e.printStackTrace();
				if (os != null) {
					new File(path).delete();
				}
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
					}
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return new File(path);
		}
		return null;
	}
	
	/**
	 * 转换为文件
	 * @param fileName
	 * @return
	 */
	public String compressionToPath(int fileName) throws Exception{
		Bitmap btmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		btmp = BitmapFactory.decodeFile(imagePath, opt);

		int w = opt.outWidth;
		int h = opt.outHeight;
		opt.inSampleSize = 1;

		if (w > 0 && h > 0) {
			opt.inSampleSize = calculateInSampleSize(w, h);
			opt.inJustDecodeBounds = false;
			// 获取图片旋转角度
			int angle = getBitmapDegree(imagePath);
			if (angle != 0) {
				// 目的是将图片旋转正方向
				btmp = BitmapFactory.decodeFile(imagePath, opt);
				// 创建操作图片用的矩阵对象
				Matrix matrix = new Matrix();
				// 执行图片的旋转动作
				matrix.postRotate(angle);
				Bitmap rotated = null;
				try {
					// 创建并返回旋转后的位图对象
					rotated = Bitmap.createBitmap(btmp, 0, 0, btmp.getWidth(), btmp.getHeight(),
							matrix, true);
				} catch (OutOfMemoryError oom) {
					// 内存不足时使用未旋转的图片
				}
				if (rotated == null) {
					rotated = btmp;
				}
				if (btmp != rotated) {
					btmp.recycle();
				}
				btmp = rotated;
			} else {
				btmp = BitmapFactory.decodeFile(imagePath, opt);
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			btmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			
			btmp.recycle();
			
			// The directory is created before the stream is opened, and the same folder string is
			// rebuilt at the write, the return value and in delete, so all four must stay in step.
			File file = new File(Environment.getExternalStorageDirectory() + "/ldcang/tempImage");
	        if (!file.exists()) {
	        	file.mkdirs();
	        }
			FileOutputStream os = null;
			byte[] photoBytes = baos.toByteArray();
			try {
				os = new FileOutputStream(Environment.getExternalStorageDirectory()+"/ldcang/tempImage/" + fileName + ".png");
				os.write(photoBytes);
			} catch (IOException e) {
				e.printStackTrace();
				// Unlike compressionToFile, a write failure here is rethrown after it is logged.
				throw e;
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
					}
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return Environment.getExternalStorageDirectory()+"/ldcang/tempImage/" + fileName + ".png";
		}
		return null;
	}
	
	public void delete(int fileId){
		// Removes the file that compressionToPath wrote for the same id, and does nothing if it is
		// absent.
		File file = new File(Environment.getExternalStorageDirectory()+"/ldcang/tempImage/" + fileId + ".png");
		if(file.exists()){
			file.delete();
		}
	}
	
	public Bitmap compressionToBitmap() throws Exception {
		// Returns null when the bounds decode finds no valid size; otherwise the caller owns the
		// returned bitmap and must recycle it.
		Bitmap btmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		btmp = BitmapFactory.decodeFile(imagePath, opt);

		int w = opt.outWidth;
		int h = opt.outHeight;
		opt.inSampleSize = 1;

		if (w > 0 && h > 0) {
			opt.inSampleSize = calculateInSampleSize(w, h);
			opt.inJustDecodeBounds = false;
			// 获取图片旋转角度
			int angle = getBitmapDegree(imagePath);
			if (angle != 0) {
				// 目的是将图片旋转正方向
				btmp = BitmapFactory.decodeFile(imagePath, opt);
				// 创建操作图片用的矩阵对象
				Matrix matrix = new Matrix();
				// 执行图片的旋转动作
				matrix.postRotate(angle);
				Bitmap rotated = null;
				try {
					// 创建并返回旋转后的位图对象
					rotated = Bitmap.createBitmap(btmp, 0, 0, btmp.getWidth(), btmp.getHeight(),
							matrix, true);
				} catch (OutOfMemoryError oom) {
					// 内存不足时使用未旋转的图片
				}
				if (rotated == null) {
					rotated = btmp;
				}
				if (btmp != rotated) {
					btmp.recycle();
				}
				btmp = rotated;
			} else {
				btmp = BitmapFactory.decodeFile(imagePath, opt);
			}
		}
		return btmp;
	}

	/**
	 * 计算出所需要压缩的大小
	 *
	 * @param w
	 * @param h
	 */
	private int calculateInSampleSize(int w, int h) {
		// Odd sides are rounded up to even, for example 3001 becomes 3002.
		if (w % 2 == 1) {
			w += 1;
		}
		if (h % 2 == 1) {
			h += 1;
		}

		int sampleSize = 1;
		int longSide = Math.max(w, h);
		int shortSide = Math.min(w, h);
		float scale = ((float) shortSide / longSide);
		// Near-square images, with a short-to-long ratio above 0.5625, use fixed bands on the long
		// side; 4000x3000 gives a ratio of 0.75 and a long side of 4000, so the sample size is 2.
		if (scale <= 1 && scale > 0.5625) {
			if (longSide < 1664) {
				sampleSize = 1;
			}
			else if (longSide >= 1664 && longSide < 4990) {
				sampleSize = 2;
			}
			else if (longSide > 4990 && longSide < 10240) {
				sampleSize = 4;
			}
			else {
				sampleSize = longSide / 1280;
				if (sampleSize == 0) {
					sampleSize = 1;
				}
			}
		} else if (scale <= 0.5625 && scale > 0.5) {
			sampleSize = longSide / 1280;
			if (sampleSize == 0) {
				sampleSize = 1;
			}
		} else {
			// This equals ceil(shortSide / 1280) and is at least 1; 4000x1000 gives 4000 / 5120 =
			// 0.78, which rounds up to 1.
			sampleSize = (int) Math.ceil(longSide / (1280.0 / scale));
		}
		return sampleSize;
	}

	/**
	 * 读取图片属性：旋转的角度
	 *
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public  static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation, including flipped ones, leaves degree at 0, as does any
			// failure to read the EXIF data.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 *
	 * @param context
	 * @param resId
	 * @return Bitmap
	 */
	public  static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of the default ARGB_8888, and the
		// stream is closed even if decoding throws.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/***
	 * 是否需要压缩
	 * @param maxNSize
	 * @param imagePath
	 * @return
	 */
	public static boolean isNeedCompress(int maxNSize,String imagePath){
		// maxNSize is in kilobytes, and the shift multiplies by 1024, so 200 gives 204800 bytes; a
		// non-positive limit always returns true, while a missing file returns false.
		if(maxNSize>0){
			File file = new File(imagePath);
			if(!file.exists()) return false;
			if (file.length() <= (maxNSize << 10)) { 
				return false;
			}
		}
		return true;
	}
	
	public int getNMSize(int NM){
		// Converts megabytes to bytes; from 2048 upward the int result overflows.
		return NM*1024*1024;
	}

}
