/*
 * Builds one path animation and one alpha animation per shape entry, once, at construction, so
 * index i of each list belongs to shapeData entry i. The getters return these same lists, not
 * copies, so changes made through them are shared.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the path and alpha keyframes of a list of shapes.
 */
public class ShapeKeyframeGroup {
    public final List<KeyframeAnimation<PathData, Path>> pathKeyframes;
    public final List<KeyframeAnimation<Integer, Integer>> alphaKeyframes;
    public final List<ShapeEntry> shapeData;


    public ShapeKeyframeGroup(List<ShapeEntry> shapeData) {
        this.shapeData = shapeData;
        pathKeyframes = new ArrayList<>(shapeData.size());
        alphaKeyframes = new ArrayList<>(shapeData.size());
        for (int i = 0; i < shapeData.size(); i++) {
            pathKeyframes.add(shapeData.get(i).getPath().createKeyframes());
            alphaKeyframes.add(shapeData.get(i).getAlpha().createKeyframes());
        }
    }

    public List<KeyframeAnimation<PathData, Path>> getPathKeyframes() {
        return pathKeyframes;
    }

    public List<ShapeEntry> getShapeData() {
        return shapeData;
    }

    public List<KeyframeAnimation<Integer, Integer>> getAlphaKeyframes() {
        return alphaKeyframes;
    }
}
