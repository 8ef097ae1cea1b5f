/*
 * Locates a square or rectangular two-dimensional barcode in a binary image and resamples it into
 * a module grid. A WhiteRectangleDetector supplies four corner points, and transitionsBetween
 * counts black/white changes along segments between them. The two segments with the fewest changes
 * are treated as the solid edges of an L, and their shared point is the L corner. The remaining
 * corner's edges are counted to estimate the module dimensions, that corner is pushed out by about
 * one module, and sampleGrid maps the grid through a perspective transform. detect returns the
 * sampled bits and four corners, or throws NotFoundException when the corners cannot be resolved
 * or sampled.
 */
package app.qrcode.detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


public final class QrDetector {

    /**
     * Orders by ascending transition count; both counts are non-negative ints, so their difference
     * cannot overflow.
     */
    private static final class TransitionComparator implements Serializable, Comparator {
        TransitionComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            QrDetector.Transition t1 = (QrDetector.Transition) o1;
            QrDetector.Transition t2 = (QrDetector.Transition) o2;
            return t1.getTransitions() - t2.getTransitions();
        }
    }

    /**
     * A measured segment: its endpoints as passed in, neither swapped nor truncated, and the
     * number of color changes found along it.
     */
    private static final class Transition {
        private final ResultPoint from;
        private final ResultPoint to;
        private final int transitions;

        Transition(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }

        ResultPoint getFrom() {
            return this.from;
        }

        ResultPoint getTo() {
            return this.to;
        }

        int getTransitions() {
            return this.transitions;
        }

        @Override
        public String toString() {
            return this.from + "/" + this.to + '/' + this.transitions;
        }
    }

    private final BitMatrix image;
    /**
     * Searches outward from the image center with an initial box of 10. Its constructor may throw
     * NotFoundException, which propagates out of this constructor.
     */
    private final WhiteRectangleDetector detector;

    public QrDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        detector = new WhiteRectangleDetector(image, 10, image.getWidth()/2, image.getHeight()/2);
    }

    /**
     * Counts how often a point ends a measured segment. The keys are the same ResultPoint objects
     * passed to transitionsBetween, so a shared corner reaches 2.
     */
    private static void countPoint(Map<ResultPoint,Integer> countMap, ResultPoint point) {
        Integer existingCount = countMap.get(point);
        if (existingCount == null) {
            countMap.put(point, 1);
        } else {
            countMap.put(point, existingCount + 1);
        }
    }
    /**
     * Guards extrapolated corner candidates, which can land off the image, before they are walked
     * or sampled.
     */
    private boolean isInside(ResultPoint point) {
        // x must lie in [0, image.getWidth()); y must lie in (0, image.getHeight()).
        return point.getX()>=0 && point.getX()<image.getWidth() && point.getY()>0 && point.getY()<image.getHeight();
    }
    /**
     * Maps the cell centers of a dimensionX by dimensionY grid, offset by 0.5, onto the image
     * quadrilateral. Grid x runs from topLeft toward bottomLeft and grid y from topLeft toward
     * topRight; with dimensionX 10, the first and last columns sit at 0.5 and 9.5. GridSampler can
     * throw NotFoundException when the mapping leaves the image.
     */
    private static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomRight, ResultPoint bottomLeft, int dimensionX, int dimensionY) throws NotFoundException {
        GridSampler sampler = GridSampler.getInstance();

        return sampler.sampleGrid(image,
                dimensionX,
                dimensionY,
                PerspectiveTransform.quadrilateralToQuadrilateral(0.5f, 0.5f,
                        dimensionX - 0.5f, 0.5f,
                        dimensionX - 0.5f, dimensionY - 0.5f,
                        0.5f, dimensionY - 0.5f,
                        topLeft.getX(), topLeft.getY(),
                        bottomLeft.getX(), bottomLeft.getY(),
                        bottomRight.getX(), bottomRight.getY(),
                        topRight.getX(), topRight.getY()));
    }

    /**
     * Walks a Bresenham line from from toward to on truncated integer coordinates, reading one
     * pixel per step of the longer axis and counting color changes. The end pixel is never read,
     * and the start pixel sets the initial color, so the first step never counts. For example,
     * pixels black, white, white, black, white at x = 0 to 4 on a horizontal line yield 2.
     */
    private Transition transitionsBetween(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        // Steep lines swap axes so x is always the longer axis; the image.get calls swap them back.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // error starts at -dx/2 so the minor axis steps near the halfway point. It grows by dy
        // each step, and y advances whenever it turns positive.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);

        for(int x = fromX; x != toX; x += xstep) {
            boolean isBlack = image.get(steep ? fromY : x, steep ? x : fromY);
            if (isBlack != inBlack) {
                ++transitions;
                inBlack = isBlack;
            }

            error += dy;
            if (error > 0) {
                if (fromY == toY) {
                    break;
                }

                fromY += ystep;
                error -= dx;
            }
        }

        return new Transition(from, to, transitions);
    }

    public DetectorResult detect() throws NotFoundException {

        ResultPoint[] pattern = detector.detect();

        // These labels are provisional; the roles used for sampling are re-derived from transition
        // counts below.
        ResultPoint topLeft = pattern[0];
        ResultPoint bottomLeft = pattern[1];
        ResultPoint bottomRight = pattern[2];
        ResultPoint topRight = pattern[3];

        // The four pairs chain the points into one loop (topLeft, bottomLeft, topRight,
        // bottomRight, back to topLeft), so each point ends exactly two measured segments.
        List<Transition> transitions = new ArrayList(4);
        transitions.add(transitionsBetween(topLeft, bottomLeft));
        transitions.add(transitionsBetween(topLeft, bottomRight));
        transitions.add(transitionsBetween(bottomLeft, topRight));
        transitions.add(transitionsBetween(bottomRight, topRight));
        // After the ascending sort, the two segments with the fewest color changes are treated as
        // the solid edges of the L.
        Collections.sort(transitions, new QrDetector.TransitionComparator());
        Transition lSideOne = transitions.get(0);
        Transition lSideTwo = transitions.get(1);
        // Adjacent segments share a point, which is counted twice, giving three keys. Opposite
        // segments give four points counted once each, and the null check below then throws.
        Map<ResultPoint, Integer> countMap = new HashMap<>();
        countPoint(countMap, lSideOne.getFrom());
        countPoint(countMap, lSideOne.getTo());
        countPoint(countMap, lSideTwo.getFrom());
        countPoint(countMap, lSideTwo.getTo());
        ResultPoint bottomLeft2 = null;
        ResultPoint topLeft2 = null;
        ResultPoint bottomRight2 = null;
        Iterator<Map.Entry<ResultPoint, Integer>> entries = countMap.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<ResultPoint,Integer> entry = entries.next();
            ResultPoint point = entry.getKey();
            Integer value = entry.getValue();
            // The doubly counted point is the L corner. The two ends are assigned in HashMap
            // iteration order, which orderBestPatterns corrects next.
            if (value == 2) {
                bottomLeft2 = point;
            } else if (topLeft2 == null) {
                topLeft2 = point;
            } else {
                bottomRight2 = point;
            }
        }

        if (topLeft2 == null || bottomLeft2 == null || bottomRight2 == null) {
            throw NotFoundException.getNotFoundInstance();
        }


        ResultPoint[] corners = new ResultPoint[]{topLeft2, bottomLeft2, bottomRight2};
        // Reorders the three points so the corner lies at index 1 and the two ends follow a fixed
        // turning direction, independent of map order.
        ResultPoint.orderBestPatterns(corners);
        topLeft2 = corners[0];
        bottomLeft2 = corners[1];
        bottomRight2 = corners[2];

        ResultPoint bottomRight3;
        // The fourth corner is the one detector point that ends neither L edge; the final branch
        // takes topRight by elimination without checking it.
        if (!countMap.containsKey(topLeft)) {
            bottomRight3 = topLeft;
        } else if (!countMap.containsKey(bottomLeft)) {
            bottomRight3 = bottomLeft;
        } else if (!countMap.containsKey(bottomRight)) {
            bottomRight3 = bottomRight;
        } else {
            bottomRight3 = topRight;
        }

        // Counts along the two edges from the L ends to the fourth corner. Odd counts round up to
        // even and then 2 is added, so 17 becomes 18 then 20, and 16 becomes 18.
        int dimensionTop = transitionsBetween(bottomRight2, bottomRight3).getTransitions();
        int dimensionRight = transitionsBetween(topLeft2, bottomRight3).getTransitions();
        if ((dimensionTop & 1) == 1) {
            ++dimensionTop;
        }

        dimensionTop += 2;
        if ((dimensionRight & 1) == 1) {
            ++dimensionRight;
        }

        dimensionRight += 2;


        float rightModuleSize;
        float topModuleSize;
        ResultPoint corrR;
        ResultPoint corrT;
        BitMatrix bits;
        int dimPlus;
        // Treats the symbol as square when neither estimate reaches 7/4 of the other. 20 and 30
        // pass (80 < 210 and 120 < 140); 20 and 40 fail (160 < 140 is false) and take the
        // rectangular branch.
        if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
            dimPlus = Math.min(dimensionRight, dimensionTop);

            // rightModuleSize first holds an L edge length, and dividing it by the smaller
            // dimension gives topModuleSize as the module size; 200 pixels over 20 gives 10.
            rightModuleSize = (float) MathUtils.round(ResultPoint.distance(bottomLeft2, topLeft2));
            topModuleSize = rightModuleSize / (float) dimPlus;
            // rightModuleSize is reused as the edge length to turn the offset into a unit vector.
            // corrR moves the fourth corner one module further along the edge from bottomRight2.
            rightModuleSize = MathUtils.round(ResultPoint.distance(bottomRight2, bottomRight3));
            float corr = (bottomRight3.getX() - bottomRight2.getX()) / rightModuleSize;
            float dy = (bottomRight3.getY() - bottomRight2.getY()) / rightModuleSize;
            corrR = new ResultPoint(bottomRight3.getX() + corr * topModuleSize, bottomRight3.getY() + dy * topModuleSize);
            // The same extrapolation along the edge from topLeft2, using the other L edge's module
            // size, gives corrT.
            topModuleSize = (float) MathUtils.round(ResultPoint.distance(bottomLeft2, bottomRight2)) / (float) dimPlus;
            rightModuleSize = MathUtils.round(ResultPoint.distance(topLeft2, bottomRight3));
            corr = (bottomRight3.getX() - topLeft2.getX()) / rightModuleSize;
            dy = (bottomRight3.getY() - topLeft2.getY()) / rightModuleSize;
            corrT = new ResultPoint(bottomRight3.getX() + corr * topModuleSize, bottomRight3.getY() + dy * topModuleSize);
            // Keeps the in-image candidate. If both are inside, it picks the one whose two edge
            // counts differ least, with ties going to corrR; if neither is inside, null leaves the
            // corner unchanged.
            corrR = isInside(corrR)?(isInside(corrT)?(Math.abs(transitionsBetween(bottomRight2, corrR).getTransitions() - transitionsBetween(topLeft2, corrR).getTransitions()) <= Math.abs(transitionsBetween(bottomRight2, corrT).getTransitions() - transitionsBetween(topLeft2, corrT).getTransitions())?corrR:corrT):corrR):(isInside(corrT)?corrT:null);
            if (corrR != null) {
                bottomRight3 = corrR;
            }

            dimPlus = transitionsBetween(bottomRight2, bottomRight3).getTransitions();
            // A square grid uses the larger recount plus one, rounded up to even, so counts 17 and
            // 18 give 19 and then 20.
            int dimCorrt = Math.max(dimPlus, transitionsBetween(topLeft2, bottomRight3).getTransitions()) + 1;
            if ((dimCorrt & 1) == 1) {
                ++dimCorrt;
            }

            // Arguments follow sampleGrid's parameter order, not its names. The grid origin is
            // bottomRight2, x runs toward bottomRight3, y runs toward the L corner bottomLeft2,
            // and topLeft2 is the far corner.
            bits = sampleGrid(this.image, bottomRight2, bottomLeft2, topLeft2, bottomRight3, dimCorrt, dimCorrt);
        } else {
            // Each edge gets its own module size: the L edge from bottomLeft2 to topLeft2 is
            // divided by dimensionTop for corrR, and the other L edge by dimensionRight for corrT.
            rightModuleSize = (float) MathUtils.round(ResultPoint.distance(bottomLeft2, topLeft2)) / (float) dimensionTop;
            float correctionToTopLeftR = MathUtils.round(ResultPoint.distance(bottomRight2, bottomRight3));
            float dx = (bottomRight3.getX() - bottomRight2.getX()) / correctionToTopLeftR;
            float dy = (bottomRight3.getY() - bottomRight2.getY()) / correctionToTopLeftR;
            corrR = new ResultPoint(bottomRight3.getX() + dx * rightModuleSize, bottomRight3.getY() + dy * rightModuleSize);
            topModuleSize = (float) MathUtils.round(ResultPoint.distance(bottomLeft2, bottomRight2)) / (float) dimensionRight;
            float correctionToTopLeftT = MathUtils.round(ResultPoint.distance(topLeft2, bottomRight3));
            dx = (bottomRight3.getX() - topLeft2.getX()) / correctionToTopLeftT;
            dy = (bottomRight3.getY() - topLeft2.getY()) / correctionToTopLeftT;
            corrT = new ResultPoint(bottomRight3.getX() + dx * topModuleSize, bottomRight3.getY() + dy * topModuleSize);
            // Picks the candidate whose recounted edges differ less in total from both dimension
            // estimates. Ties go to corrR, and null keeps the fourth corner.
            corrR = isInside(corrR)?(isInside(corrT)?(Math.abs(dimensionTop - transitionsBetween(bottomRight2, corrR).getTransitions()) + Math.abs(dimensionRight - transitionsBetween(topLeft2, corrR).getTransitions()) <= Math.abs(dimensionTop - transitionsBetween(bottomRight2, corrT).getTransitions()) + Math.abs(dimensionRight - transitionsBetween(topLeft2, corrT).getTransitions())?corrR:corrT):corrR):(isInside(corrT)?corrT:null);
            if (corrR != null) {
                bottomRight3 = corrR;
            }

            // Recounts along the corrected edges and rounds odd counts up to even, without the
            // extra 2 used in the first estimate; 21 becomes 22.
            dimensionTop = transitionsBetween(bottomRight2, bottomRight3).getTransitions();
            dimensionRight = transitionsBetween(topLeft2, bottomRight3).getTransitions();
            if ((dimensionTop & 1) == 1) {
                ++dimensionTop;
            }

            if ((dimensionRight & 1) == 1) {
                ++dimensionRight;
            }

            // Uses the same corner order as the square branch, but with separate column and row
            // counts.
            bits = sampleGrid(this.image, bottomRight2, bottomLeft2, topLeft2, bottomRight3, dimensionTop, dimensionRight);
        }


        // Corners are reported in the order used for sampling, starting at the grid origin.
        ResultPoint[] points = new ResultPoint[]{bottomRight2, bottomLeft2, topLeft2, bottomRight3};
        return new DetectorResult(bits, points);
    }

}
