/*
 * Produces edited versions of a face bitmap from the first face held by FacePointDetector. It
 * reads the head roll angle from the head pose and works in a frame rotated by that angle about
 * the bitmap centre, so landmark boxes line up with the axes. Each result is rotated back by the
 * negative angle before it is composited onto the source. The constructor prepares the contour, a
 * face mask with its bounds, and a small sample patch. render chains optional gap filling, a
 * region overlay, brow overlay, smoothing and contour clipping, then hands the clipped result to
 * HairImageManager.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import e.f.c.b.b.a;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class FaceRegionEditor {

   private Bitmap sourceFace;
   /**
    * Roll angle in radians, taken from element 2 of the head pose. Positive values rotate into the
    * aligned frame and negative values rotate back.
    */
   private double rotation;
   /**
    * Clamped bounds from buildFaceMask, with the top raised to the edge polygon; fillGaps uses it
    * as its scan area.
    */
   private Rect faceRect;
   /**
    * Landmarks of the first detected face. Every detector query in this class reads from it.
    */
   private  a faceInfo;
   private  Bitmap faceMask;
   /**
    * Used directly on source-oriented bitmaps, and rotated by rotation whenever work happens in
    * the aligned frame.
    */
   private List<? extends PointF> contourPoints;
   /**
    * 10×10 sample taken from the rotated source; render passes it as the recolor source when
    * cheekMask is null.
    */
   private Bitmap cheekPatch;
   /**
    * Holds the last masked result only when render ran with BangsCoverage.All, otherwise null.
    */
   private Bitmap allResult;

    /**
     * Needs FacePointDetector to already hold at least one detected face, because get(0) on an
     * empty list throws IndexOutOfBoundsException.
     */
    public FaceRegionEditor(Bitmap face) {
        //init face info
        sourceFace = face;
        FacePointDetector detector = FacePointDetector.INSTANCE;
        faceInfo = detector.getDetectedFaces().get(0);
        List<Float> headPose = detector.getHeadPose(faceInfo);
        // Degrees to radians, for example 30° becomes 30·π/180 ≈ 0.524 rad.
        rotation = headPose.get(2) * Math.PI / 180;
        // Must run before buildFaceMask, since that method rotates contourPoints and would
        // otherwise read null.
        contourPoints = computeContour(-rotation);


        //processor image
        Pair<Bitmap, Rect> maskAndRect = buildFaceMask(new Size(sourceFace.getWidth(),sourceFace.getHeight()));
        // Kept as the mask that render later passes to fillGaps.
        faceMask = maskAndRect.getFirst();
        faceRect = maskAndRect.getSecond();

        //patchSkin
        List<PointF> rotatedContour = PointGeometry.rotatePoints(this.contourPoints, new PointF(face.getWidth() * 0.5f, face.getHeight() * 0.5f), rotation);
        Rect faceBox = PointGeometry.toBoundingRect(rotatedContour);
        // The crop rectangle is in aligned coordinates, so the source is rotated first.
        Bitmap rotated = BitmapOps.rotate(face, rotation, true);
        int sampleSize = 10;
        int patchLeft = faceBox.left;
        int patchTop = faceBox.top + sampleSize;
        // Takes the 10×10 pixels at the face box's left edge, starting 10 pixels below its top.
        cheekPatch = BitmapOps.crop(rotated, new Rect(patchLeft, patchTop, patchLeft + sampleSize, patchTop + sampleSize));
    }




    /**
     * Draws the brow image onto a transparent layer in the aligned frame, centred on each eye box,
     * and mirrors it for the right eye. It then rotates the layer back and composites it over bmp.
     */
    private final Bitmap overlayBrows(Bitmap bmp, Bitmap browLeft, Bitmap colorSource) {
        PointF center = new PointF(bmp.getWidth() / 2f, bmp.getHeight() / 2f);
        Bitmap layer = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        FacePointDetector detector = FacePointDetector.INSTANCE;

        List<PointF> leftEyePoints = detector.getEyePoints(faceInfo, true);
        List<PointF> rotateLeftPoints = PointGeometry.rotatePoints(leftEyePoints, center, rotation);
        RectF leftEyeBound = PointGeometry.getBounds(rotateLeftPoints);
        float width = leftEyeBound.right - leftEyeBound.left;
        // Sizes the brow to the eye width; for example, a 40 px eye and an 80 px brow give a scale
        // of 0.5.
        float scale = width / browLeft.getWidth();
        Bitmap brow = BitmapOps.scale(browLeft, scale);
        // Recolouring happens only when a colour source is given; otherwise the brow keeps its own
        // pixels.
        if (colorSource != null)
            brow = ColorReplacer.Helper.recolor(brow, colorSource);
        float leftEyeX = (leftEyeBound.right + leftEyeBound.left) / 2;
        float leftEyeY = (leftEyeBound.top + leftEyeBound.bottom) / 2;

        Bitmap result = BitmapOps.overlayCentered(layer, brow, new Point((int)leftEyeX,(int)leftEyeY));
        List<PointF> rightEyePoints = detector.getEyePoints(faceInfo, false);
        List<PointF> rotateRightPoints = PointGeometry.rotatePoints(rightEyePoints, center, rotation);
        RectF rightEyeBound = PointGeometry.getBounds(rotateRightPoints);
        // The right brow is a mirror of the already scaled and recoloured left one, so both sides
        // match.
        Bitmap flippedBrow = BitmapOps.flipHorizontal(brow);
        float rightEyeX = (rightEyeBound.right + rightEyeBound.left) / 2;
        float rightEyeY = (rightEyeBound.top + rightEyeBound.bottom) / 2;
        result = BitmapOps.overlayCentered(result, flippedBrow, new Point((int) rightEyeX, (int) rightEyeY));
        // Undoes the alignment so the layer matches bmp before it is overlaid across the whole
        // bitmap.
        result = BitmapOps.rotate(result,-rotation,true);

        Rect rect = new Rect(0, 0,  bmp.getWidth(),bmp.getHeight());
        result = BitmapOps.overlayInRect(bmp,result,rect);
        return result;
    }

    /**
     * Edge-preserving smoothing whose bilateral diameter equals strength; render passes
     * smoothness·12 and extractRegion passes 12. The output keeps the input size and the input
     * alpha.
     */
    private final Bitmap smoothSkin(Bitmap bmp, int strength) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bmp, mat, false);
        Mat output = mat.clone();
        List<Mat> channels = new ArrayList<>();
        // Splits the untouched four-channel input so that channel 3 can be reattached after
        // filtering.
        Core.split(mat, channels);

        Imgproc.cvtColor(mat,mat,Imgproc.COLOR_RGBA2RGB);
        Mat filtered = mat.clone();

        // Sigma colour and sigma space are both 75; larger strength values widen the neighbourhood
        // and cost more time.
        Imgproc.bilateralFilter(mat, filtered, strength, 75.0, 75.0, Core.BORDER_DEFAULT);
        List<Mat> filteredChannels = new ArrayList<>();
        Core.split(filtered, filteredChannels);
        // keep the original alpha channel
        filteredChannels.add(channels.get(3));

        Core.merge(filteredChannels, output);

        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(output, result);
        return result;
    }

    /**
     * Fills the aligned contour in red and cuts out the polygon from buildEdgePoints. It returns
     * that mask together with an integer bounding rect.
     */
    private final Pair<Bitmap, Rect> buildFaceMask(Size size) {
        float cx = 0.5f * size.getWidth();
        float cy = 0.5f * size.getHeight();
        PointF center = new PointF(cx, cy);
        List<PointF> rotatedPoints = PointGeometry.rotatePoints(this.contourPoints, center, rotation);
        List<PointF> edgePoints = buildEdgePoints(size);

        Bitmap bmp = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);

        bmp = BitmapOps.fillShape(bmp, rotatedPoints, Color.RED);
        bmp = BitmapOps.cutOutShape(bmp, edgePoints);

        Rect faceRect = PointGeometry.toBoundingRect(rotatedPoints);
        Rect edgeRect = PointGeometry.toBoundingRect(edgePoints);
        // The top edge comes from the edge polygon rather than the contour, so the rect reaches
        // the highest point of either.
        faceRect.top = edgeRect.top;
        // Clamps the rect to the bitmap; for example, left −5 becomes 0, and right 820 on an
        // 800-wide bitmap becomes 800.
        if (faceRect.left < 0)
            faceRect.left = 0;
        if (faceRect.top < 0)
            faceRect.top = 0;
        if (faceRect.right > bmp.getWidth())
            faceRect.right = bmp.getWidth();
        if (faceRect.bottom > bmp.getHeight())
            faceRect.bottom = bmp.getHeight();

        return new Pair<>(bmp, faceRect);
    }

    /**
     * Stretches region over the aligned contour box and clips it to the contour. It then cuts
     * feature holes according to coverage, fades the band between y2 and y1 with a gradient, and
     * rotates the result back.
     */
    private final Bitmap renderRegion(Size faceSize, Bitmap region, BangsCoverage coverage) {
        Bitmap bmp;
        List<PointF> leftContour = null;
        List<PointF> rightContour = null;
        float y1 = 0.0f;
        float y2 = 0.0f;

        PointF center = new PointF(faceSize.getWidth() * 0.5f, faceSize.getHeight() * 0.5f);

        // For the Upper modes the band rises from the eyes; y1 is the smaller of the two eye-box
        // bottoms.
        if (coverage == BangsCoverage.Upper || coverage == BangsCoverage.Upper2) {
            FacePointDetector detector = FacePointDetector.INSTANCE;

            List<PointF> leftEyePoints = detector.getEyePoints(faceInfo, true);
            Pair<List<PointF>, RectF> leftEyeResult = fitContour(this, leftEyePoints, center, Arrays.asList(1.0f, 1.0f));

            List<PointF> rightEyePoints = detector.getEyePoints(faceInfo, false);
            Pair<List<PointF>, RectF> rightEyeResult = fitContour(this, rightEyePoints, center, Arrays.asList(1.0f, 1.0f));

            RectF leftBounds = leftEyeResult.getSecond();
            RectF rightBounds = rightEyeResult.getSecond();
            y1 = Math.min(leftBounds.bottom, rightBounds.bottom);
            float maxHeight = Math.max(leftBounds.bottom - leftBounds.top, rightBounds.bottom - rightBounds.top);
            // Example: eye bottoms 300 and 304 with heights 20 and 22 give y1 = 300; Upper gives
            // y2 = 300 − 26.4 = 273.6, and Upper2 gives 256.
            y2 = coverage == BangsCoverage.Upper
                    ? y1 - 1.2f * maxHeight
                    : y1 - 2.0f * maxHeight;
        } else {
            FacePointDetector detector = FacePointDetector.INSTANCE;

            List<PointF> leftBrowPoints = detector.getEyebrowPoints(faceInfo, true);
            // Brow boxes are fitted with scales 1.4 and 2.0 before they are used as holes and band
            // limits.
            Pair<List<PointF>, RectF> leftBrowResult = fitContour(this, leftBrowPoints, center, Arrays.asList(1.4f, 2.0f));
            leftContour = leftBrowResult.getFirst();
            RectF leftBrowBounds = leftBrowResult.getSecond();

            List<PointF> rightBrowPoints = detector.getEyebrowPoints(faceInfo, false);
            Pair<List<PointF>, RectF> rightBrowResult = fitContour(this, rightBrowPoints, center, Arrays.asList(1.4f, 2.0f));
            rightContour = rightBrowResult.getFirst();
            RectF rightBrowBounds = rightBrowResult.getSecond();

            y2 = Math.min(leftBrowBounds.top, rightBrowBounds.top);
            float maxBrowHeight = Math.max(leftBrowBounds.bottom - leftBrowBounds.top, rightBrowBounds.bottom - rightBrowBounds.top);
            // Here the band starts at the higher brow top and extends down by twice the taller
            // brow height.
            y1 = y2 + 2.0f * maxBrowHeight;
        }

        bmp = Bitmap.createBitmap(faceSize.getWidth(), faceSize.getHeight(), Bitmap.Config.ARGB_8888);

        List<PointF> rotatedPoints = PointGeometry.rotatePoints(this.contourPoints, center, rotation);
        Rect bounds = PointGeometry.toBoundingRect(rotatedPoints);

        // The region is stretched into the contour's integer bounding box, then clipped to the
        // exact contour shape.
        bmp = BitmapOps.overlayInRect(bmp, region, bounds);

        bmp = BitmapOps.clipToShape(bmp, rotatedPoints);

        // leftContour and rightContour are filled in only on this path, which matches the else
        // branch above.
        if (coverage != BangsCoverage.Upper && coverage != BangsCoverage.Upper2) {
            bmp = BitmapOps.cutOutShape(bmp, leftContour);
            bmp = BitmapOps.cutOutShape(bmp, rightContour);
            // AllWithEyebrowHole also punches both eye shapes out, on top of the brow holes.
            if (coverage == BangsCoverage.AllWithEyebrowHole) {
                FacePointDetector detector = FacePointDetector.INSTANCE;
                List<PointF> leftEyeHole = detector.getEyePoints(faceInfo, true);
                leftEyeHole = fitContour(this, leftEyeHole, center, Arrays.asList(1.0f, 1.0f)).getFirst();
                bmp = BitmapOps.cutOutShape(bmp, leftEyeHole);

                List<PointF> rightEyeHole = detector.getEyePoints(faceInfo, false);
                rightEyeHole = fitContour(this, rightEyeHole, center, Arrays.asList(1.0f, 1.0f)).getFirst();
                bmp = BitmapOps.cutOutShape(bmp, rightEyeHole);
            }
        }

        RectF contourBounds = PointGeometry.getBounds(rotatedPoints);

        // Two thirds of the way from y1 towards y2; with y1 = 300 and y2 = 273.6 this gives 291.2.
        float gradientBottom = y1 - (y1 - y2) / 3;
        bmp = BitmapOps.gradientFill(bmp, new RectF(contourBounds.left, y2, contourBounds.left, gradientBottom), Color.WHITE, Color.TRANSPARENT);

        bmp = BitmapOps.rotate(bmp, -rotation, true);
        return bmp;
    }

    /**
     * Rotates points into the aligned frame, then scales them by the first and second entries of
     * scales. It returns the fitted points with their float bounds.
     */
    private static final Pair<List<PointF>, RectF> fitContour(FaceRegionEditor editor, List<? extends PointF> points, PointF center, List<Float> scales) {
        List<PointF> fitted = PointGeometry.scalePoints(PointGeometry.rotatePoints(points, center, editor.rotation), 0.0, scales.get(0), scales.get(1));
        return new Pair<>(fitted, PointGeometry.getBounds(fitted));
    }


    /**
     * Builds the cut-out polygon in the aligned frame. Order matters because the points are joined
     * in sequence: contour points 15–20, the left cheek midpoint, the left brow midpoint, four
     * points along a common eye top, the right brow midpoint, then the right cheek midpoint.
     */
    private final List<PointF> buildEdgePoints(Size faceSize) {
        PointF center = new PointF(faceSize.getWidth() * 0.5f, faceSize.getHeight() * 0.5f);
        List<PointF> rotated = PointGeometry.rotatePoints(this.contourPoints, center, this.rotation);

        List<PointF> points = new ArrayList<>();
        // Requires at least 21 contour points.
        for (int i = 15; i < 21; i++) points.add(rotated.get(i));

        FacePointDetector detector = FacePointDetector.INSTANCE;

        List<PointF> cheekPoints = detector.getCheekPoints(faceInfo);
        cheekPoints = PointGeometry.rotatePoints(cheekPoints, center, this.rotation);
        RectF cheekBounds = PointGeometry.getScaledBounds(cheekPoints, 1.5f, 1.0f);
        points.add(new PointF(cheekBounds.left, 0.5f * (cheekBounds.top + cheekBounds.bottom)));

        List<PointF> leftBrowPoints = detector.getEyebrowPoints(faceInfo, true);
        leftBrowPoints = PointGeometry.rotatePoints(leftBrowPoints, center, this.rotation);
        RectF leftBrowBounds = PointGeometry.getScaledBounds(leftBrowPoints, 2.0f, 1.0f);
        points.add(new PointF(leftBrowBounds.left, 0.5f * (leftBrowBounds.top + leftBrowBounds.bottom)));

        List<PointF> leftEyePoints = detector.getEyePoints(faceInfo, true);
        leftEyePoints = PointGeometry.rotatePoints(leftEyePoints, center, this.rotation);
        RectF leftEyeBounds = PointGeometry.getScaledBounds(leftEyePoints, 1.1f, 2.5f);

        List<PointF> rightEyePoints = detector.getEyePoints(faceInfo, false);
        rightEyePoints = PointGeometry.rotatePoints(rightEyePoints, center, this.rotation);
        RectF rightEyeBounds = PointGeometry.getScaledBounds(rightEyePoints, 1.1f, 2.5f);
        // Uses the higher of the two eye tops so that the four eye points form one horizontal
        // edge.
        float topY = Math.min(leftEyeBounds.top, rightEyeBounds.top);
        points.add(new PointF(leftEyeBounds.left, topY));
        points.add(new PointF(leftEyeBounds.right, topY));
        points.add(new PointF(rightEyeBounds.left, topY));
        points.add(new PointF(rightEyeBounds.right, topY));

        List<PointF> rightBrowPoints = detector.getEyebrowPoints(faceInfo, false);
        rightBrowPoints = PointGeometry.rotatePoints(rightBrowPoints, center, this.rotation);
        RectF rightBrowBounds = PointGeometry.getScaledBounds(rightBrowPoints, 2.0f, 1.0f);
        points.add(new PointF(rightBrowBounds.right, 0.5f * (rightBrowBounds.top + rightBrowBounds.bottom)));



        points.add(new PointF(cheekBounds.right, 0.5f * (cheekBounds.top + cheekBounds.bottom)));

        return points;
    }

    /**
     * Rotates bmp into the aligned frame and crops a small square of skin. The Cheek case works
     * from forehead landmarks 1 and 2; every other region uses a 10-pixel square below the left
     * brow.
     */
    private final Bitmap cropRegion(Bitmap bmp, SkinRegion region) {
        Bitmap result;
        if (region == SkinRegion.Cheek) {
            PointF center = new PointF(bmp.getWidth() * 0.5f, bmp.getHeight() * 0.5f);

            FacePointDetector detector = FacePointDetector.INSTANCE;
            List<PointF> foreheadPoints = detector.getForeheadPoints(faceInfo);
            List<PointF> rotatedPoints = PointGeometry.rotatePoints(foreheadPoints, center, this.rotation);
            // Example: point 1 at x = 200 and point 2 at (260, 150) give size 60, left 320 and top
            // 120, so the crop is 320..380 × 120..180.
            int size = (int) (rotatedPoints.get(2).x - rotatedPoints.get(1).x);
            int left = (int) (rotatedPoints.get(2).x + size);
            int top = (int) (rotatedPoints.get(2).y - 0.5f * size);
            Rect cropRect = new Rect(left, top, left + size, top + size);

            result = BitmapOps.rotate(bmp, this.rotation, true);
            result = BitmapOps.crop(result, cropRect);
        }
        else {
            PointF center = new PointF(bmp.getWidth() * 0.5f, bmp.getHeight() * 0.5f);
            FacePointDetector detector = FacePointDetector.INSTANCE;

            List<PointF> browPoints = detector.getEyebrowPoints(faceInfo, true);
            List<PointF> rotatedPoints = PointGeometry.rotatePoints(browPoints, center, this.rotation);
            Rect browRect = PointGeometry.toBoundingRect(rotatedPoints);
            int sampleSize = 10;
            // Example: a brow box of 100..180 with bottom 90 gives left = 145 and top = 100, so
            // the crop is 145..155 × 100..110.
            int left = (int) (0.5 * (browRect.left + browRect.right + sampleSize));
            int top = browRect.bottom + 10;
            Rect cropRect = new Rect(left,top,left + sampleSize,top + sampleSize);

            result = BitmapOps.rotate(bmp, this.rotation, true);
            result = BitmapOps.crop(result, cropRect);
        }
        return result;
    }

    /**
     * Takes the detector's face outline and passes it to zoomPoints with the twelve listed
     * indices, the given angle, and factors 1.0 and 1.5.
     */
    private final List<PointF> computeContour(double rotation) {
        FacePointDetector detector = FacePointDetector.INSTANCE;
        List<PointF> outline = detector.getFaceOutline(faceInfo);
        List<Integer> indices = Arrays.asList(0, 1, 2, 3, 4, 5, 30, 31, 32, 33, 34, 35);
        return  PointGeometry.zoomPoints(outline, indices, rotation, 1.0f, 1.5f);
    }

    // fills masked runs near the left and right face edges with the nearest unmasked pixel
    private final Bitmap fillGaps(Bitmap image, Bitmap mask, Rect rect) {
        // The mask was built in the aligned frame, so the image is rotated to match it. Indexing
        // assumes both byte arrays use image's width, with four bytes per pixel and alpha at
        // offset 3.
        Bitmap bmp = BitmapOps.rotate(image, this.rotation, true);
        byte[] maskData = BitmapOps.toByteArray(mask);
        byte[] imageData = BitmapOps.toByteArray(bmp);

        //step left
        int imageWidth = image.getWidth();
        // rect.right is exclusive, so the right scan starts at the last column inside it.
        int imageXRight = rect.right - 1;
        int imageXLeft = rect.left;
        int imageYTop = rect.top;
        int imageHeight = image.getHeight();
        int imageYBottom = rect.bottom;
        double scanFraction = 0.18;
        // Each scan covers 18% of the rect width from its edge; a width of 500 gives 90 pixels.
        int scanWidth = (int)(rect.width() * scanFraction);
        int newLeft = imageXLeft;

        // Rows run from two below rect.top up to rect.bottom − 1.
        for (int y = imageYTop + 2; y < imageYBottom; y++) {
            int maxX = newLeft + scanWidth;
            int scanX = newLeft;
            // Skips transparent mask pixels. At the first opaque one it measures the opaque run
            // and reads the first transparent pixel after it.
            while (scanX < maxX) {
                int maskIndex = (y * imageWidth + scanX) * 4;
                if (maskData[maskIndex + 3] == 0) {
                    scanX++;
                    continue;
                }
                int clearLen = 1;
                Byte[] pixel = new Byte[]{0,0,0,0};
                // Example: opaque mask at left+3..left+7 and transparent at left+8 give clearLen
                // 5, so pixels 3..7 take the colour of pixel 8.
                for (int k = scanX + 1; k < maxX; k++) {
                    int maskIndexNext = (y * imageWidth + k) * 4;
                    if (maskData[maskIndexNext + 3] == 0) {
                        pixel = readPixel(imageData, imageWidth, k, y);
                        break;
                    } else {
                        clearLen++;
                    }
                }
                // The run is filled only if a transparent pixel ended it inside the scan width;
                // then the row's left scan stops. Otherwise the scan moves past the run without
                // writing.
                if (scanX + clearLen < maxX) {
                    for (int fx = scanX; fx < scanX + clearLen; fx++) {
                        writePixel(imageData, imageWidth, fx, y, pixel);
                    }
                    break;
                } else {
                    scanX += clearLen;
                }
            }

            //step right
            for (int x = 0; x < scanWidth; x++) {
                int rightBase = y * imageWidth + imageXRight;
                int maskIndex = (rightBase - x) * 4;
                if (maskData[maskIndex + 3] == 0) continue;

                int clearLen = 1;
                Byte[] pixel = new Byte[]{0,0,0,0};
                for (int k = x; k < scanWidth; k++) {
                    int maskIndexNext = (rightBase - k) * 4;
                    if (maskData[maskIndexNext + 3] == 0) {
                        pixel = readPixel(imageData, imageWidth, imageXRight - k, y);
                        break;
                    } else {
                        clearLen++;
                    }
                }
                if (x + clearLen < scanWidth) {
                    int dstX = imageXRight - x;
                    int startFill = dstX - clearLen + 1;
                    // Fills clearLen pixels that end at dstX and extend inward.
                    for (int fx = startFill; fx <= dstX; fx++) {
                        writePixel(imageData, imageWidth, fx, y, pixel);
                    }
                    break;
                }
            }

        }


        Bitmap img = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // Writes the edited bytes back, then rotates them to the source orientation.
        img.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));

        img = BitmapOps.rotate(img, -this.rotation, true);
        return img;
    }

    /**
     * Returns the four bytes of pixel (x, y) in storage order, boxed so that writePixel can copy
     * them unchanged.
     */
    private static final Byte[] readPixel(byte[] data, int width, int x, int y) {
        int idx = (y * width + x) * 4;
        return new Byte[]{data[idx], data[idx + 1], data[idx + 2], data[idx + 3]};
    }

    private static final void writePixel(byte[] data, int width, int x, int y, Byte[] pixel) {
        int idx = (y * width + x) * 4;
        for (int i = 0; i < 4; i++) {
            data[idx + i] = pixel[i];
        }
    }

    /**
     * Runs in this order: optional gap fill on the source, the region overlay when coverage is not
     * None, brows only for All, smoothing, then clipping to the contour. The clipped bitmap is
     * published to HairImageManager and returned with the contour's bounds.
     */
    public final Pair<Bitmap, RectF> render(float smoothness, BangsCoverage coverage, SkinRegion region, boolean isRemoveGap) {
        Bitmap bmp = sourceFace;
        if (isRemoveGap) {
            bmp = fillGaps(sourceFace, faceMask, faceRect);
        }
        Bitmap regionPatch;
        if (coverage != BangsCoverage.None) {
            regionPatch = extractRegion(region);
            Size size = new Size(sourceFace.getWidth(), sourceFace.getHeight());
            Bitmap renderResult = renderRegion(size, regionPatch, coverage);
            bmp = BitmapOps.overlayInRect(
                    bmp,
                    renderResult,
                    new Rect(0, 0, sourceFace.getWidth(), sourceFace.getHeight())
            );
            if (coverage == BangsCoverage.All) {
                Bitmap browColorSource = cheekMask;
                // Uses cheekPatch as the recolor source whenever cheekMask is null.
                if (browColorSource == null) browColorSource = cheekPatch;
                bmp = overlayBrows(bmp, overlay, browColorSource);
            }
        }

        float smoothValue = smoothness - 0f;
        // Float.MIN_VALUE is the smallest positive float, so only a smoothness of exactly 0 skips
        // smoothing.
        boolean isZero = Math.abs(smoothValue) < Float.MIN_VALUE;
        // Truncates; for example, smoothness 0.5 gives level 6.
        int smoothLevel = (int)(smoothness * 12);
        if (!isZero) {
            bmp = smoothSkin(bmp, smoothLevel);
        }
        // bmp is in source orientation here, so the unrotated contour is used.
        Bitmap maskResult = BitmapOps.clipToShape(bmp, contourPoints);
        allResult = coverage == BangsCoverage.All ? maskResult : null;
        HairImageManager.INSTANCE.setMaskBitmap(maskResult);
        RectF bounds = PointGeometry.getBounds(contourPoints);
        return new Pair<>(maskResult, bounds);
    }

    /**
     * Holds the latest intermediate from extractRegion, updated after each stage.
     */
    private Bitmap stageBitmap;
    private  Bitmap overlay;
    /**
     * Preferred over cheekPatch as the brow recolor source in render.
     */
    private Bitmap cheekMask;

    /**
     * Crops a skin sample for region, smooths it at strength 12, and applies HsvAdjuster with
     * factors 0.8 and 1.0. render uses the result as the texture spread over the coverage area.
     */
    public final  Bitmap extractRegion(SkinRegion region) {
        Bitmap bmp = cropRegion(sourceFace, region);
        stageBitmap = bmp;
        bmp = smoothSkin(bmp, 12);
        stageBitmap = bmp;
        bmp = HsvAdjuster.Helper.adjust(bmp,0.8f,1.0f);
        stageBitmap = bmp;
        return bmp;
    }
}
