package com.prirorix.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurTransformation implements com.squareup.picasso.Transformation {

	RenderScript renderScript;

	/**
	 * One RenderScript context per transformation, shared by every transform call.
	 */
	public RenderScriptBlurTransformation(Context context) {
		// Create the Renderscript instance that will do the work.
		renderScript = RenderScript.create(context);
	}

	@Override
	public String key() {
		// Picasso caches results by this key, so changing the radius needs a new key.
		return "blur";
	}

	@SuppressLint("NewApi")
	@Override
	public Bitmap transform(Bitmap source) {
		// Copy the source into a mutable bitmap that receives the blurred result
		Bitmap outputBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		// The copy is ARGB_8888 to match the four-byte U8_4 element the blur uses.
		Allocation tmpIn = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_FULL,
				Allocation.USAGE_SHARED);
		Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
		// Create an Intrinsic Blur Script using the Renderscript
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		theIntrinsic.setInput(tmpIn);
		// Set the blur radius
		theIntrinsic.setRadius(20);
		// Start the ScriptIntrinisicBlur
		theIntrinsic.forEach(tmpOut);
		// Copy the output to the blurred bitmap
		tmpOut.copyTo(outputBitmap);

		// Picasso expects the source recycled when a different bitmap is returned.
		source.recycle();

		return outputBitmap;
	}
}
