package net.ib.notification.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates the view about its Y axis with a Camera, pivoting on the given center in view pixels.
 */
public class Rotate3dAnimation extends Animation {
    private float fromDegrees = 0.0f;
    private float toDegrees = 0.0f;
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    private Camera camera = null;

    // constructor
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;

        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);

        // 애니메이션 경과 시간에 따라 적절한 회전 각도를 구한다.
        float DegreesDiff = toDegrees - fromDegrees;
        // For example, 0 to 90 at 0.5 gives 45 degrees.
        float degrees = fromDegrees + DegreesDiff * interpolatedTime;

        // 애니메이션이 기준 축에 따라 회전하도록 하기 위해 적절한 오프셋을 설정한다.
        final float centerX = this.centerX;
        final float centerY = this.centerY;

        // 지정된 각도로 Y 축에 대해 회전시킨다.
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();

        // save and restore keep rotations from piling up on the reused camera across frames.
        camera.save();
        camera.rotateY(degrees);    // degrees 값만큼 y축 회전을 camera를 이용하여 수행한다
        camera.getMatrix(matrix);   // camera를 이용한 결과를 matrix에 적용한다
        camera.restore();

        // 정확한 중심점으로 회전되도록 한다.
        matrix.preTranslate(-centerX, -centerY);
        // The pre-translate applies before the rotation and the post-translate after it, so the
        // view turns about (centerX, centerY) rather than its top-left corner.
        matrix.postTranslate(centerX, centerY);
    }
}
