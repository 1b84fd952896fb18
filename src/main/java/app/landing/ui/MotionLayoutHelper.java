/*
 * Rewrites the icon and label constraints of one MotionLayout constraint set. The icon sits to the
 * left of the label, sized from a dimension resource and packed with it in a horizontal chain. It
 * also adds a custom textSize attribute of 11 to the label. The set returned by getConstraintSet
 * is edited in place and nothing is returned. The attribute comes from the four-argument
 * ConstraintAttribute constructor via reflection, with the three-argument constructor as the
 * fallback when that throws.
 */
package app.landing.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.motion.widget.MotionLayout;

import app.voice.DimenIds;
import app.voice.ResIds;

import java.lang.reflect.Constructor;

public class MotionLayoutHelper {

    /**
     * 代码设置图标与文字的约束，并给文字设置 textSize 自定义属性
     */
    public static void applyLayoutConstraints(MotionLayout motionLayout, Context context) {
        Resources resources = context.getResources();

        // 1. 获取目标 ConstraintSet
        ConstraintSet constraintSet = motionLayout.getConstraintSet(ResIds.targetSet);

        // 2. 清除图标的底部约束
        constraintSet.clear(ResIds.iconView, ConstraintSet.BOTTOM);

        // 3. 重新设置图标的基础约束
        // 底部与文字的底部对齐
        constraintSet.connect(ResIds.iconView, ConstraintSet.BOTTOM, ResIds.labelView, ConstraintSet.BOTTOM);

        // 顶部与文字的顶部对齐
        constraintSet.connect(ResIds.iconView, ConstraintSet.TOP, ResIds.labelView, ConstraintSet.TOP);

        // 起始侧与父容器对齐
        constraintSet.connect(ResIds.iconView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);

        // 结束侧与文字的起始侧相接
        constraintSet.connect(ResIds.iconView, ConstraintSet.END, ResIds.labelView, ConstraintSet.START);

        // 设置图标的宽高
        int iconSize = resources.getDimensionPixelOffset(DimenIds.iconSize);

        // Writes the size straight into the constraint's layout fields, giving the icon a fixed
        // square of iconSize pixels.
        constraintSet.getConstraint(ResIds.iconView).layout.mWidth = iconSize;
        constraintSet.getConstraint(ResIds.iconView).layout.mHeight = iconSize;

        // 图标与文字组成紧凑的水平链
        constraintSet.addToHorizontalChain(ResIds.iconView, ConstraintSet.PARENT_ID, ResIds.labelView);
        // The chain style is set on its head, the icon, so icon and label pack together and are
        // positioned as one group between the parent edges.
        constraintSet.setHorizontalChainStyle(ResIds.iconView, ConstraintSet.CHAIN_PACKED);

        // 4. 文字的水平约束调整
        constraintSet.clear(ResIds.labelView, ConstraintSet.START);
        // Both horizontal sides of the label are cleared first, so only the two links below
        // position it.
        constraintSet.clear(ResIds.labelView, ConstraintSet.END);

        // 结束侧与父容器对齐，起始侧接在图标之后
        constraintSet.connect(ResIds.labelView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // The label margin resource becomes the gap between icon and label.
        constraintSet.connect(ResIds.labelView, ConstraintSet.START, ResIds.iconView, ConstraintSet.END, resources.getDimensionPixelOffset(DimenIds.labelMargin));

        //修改文字的textSize
        ConstraintAttribute attribute;
        // getConstructor finds only public constructors; a missing constructor or an exception
        // thrown inside it both land in the catch.
        try {
            // ConstraintAttribute(java.lang.String, androidx.constraintlayout.widget.ConstraintAttribute$AttributeType, java.lang.Object, boolean)
            Constructor<ConstraintAttribute> constructor = ConstraintAttribute.class.getConstructor(String.class, ConstraintAttribute.AttributeType.class, Object.class, boolean.class);
            // 11f is stored as a float-typed value named textSize, with true passed as the boolean
            // argument.
            attribute = constructor.newInstance("textSize", ConstraintAttribute.AttributeType.FLOAT_TYPE, 11f, true);
        } catch (Exception e) {
            attribute = new ConstraintAttribute("textSize", ConstraintAttribute.AttributeType.FLOAT_TYPE, 11f);
        }
        // The map is keyed by name, so any textSize entry already on the label is replaced.
        constraintSet.getConstraint(ResIds.labelView).mCustomConstraints.put("textSize", attribute);
    }
}
