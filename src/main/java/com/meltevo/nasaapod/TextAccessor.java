/*
 * Lets the Universal Tween Engine animate a Text's position and transparency. The engine calls
 * getValues to read the current numbers for a tween type, interpolates them, and passes the
 * results back through setValues on each step, so both methods must use the same slot layout for
 * each type code.
 */
package com.meltevo.nasaapod;

import aurelienribon.tweenengine.TweenAccessor;

public class TextAccessor implements TweenAccessor<Text> {
        /**
         * Tween type codes given when a tween is created; each one picks which Text properties are
         * read and written.
         */
        public static final int POSITION_X = 1;
        public static final int POSITION_Y = 2;
        public static final int POSITION_XY = 3;
        public static final int ALPHA = 4;

        @Override
        public int getValues(Text target, int tweenType, float[] returnValues) {
                switch (tweenType) {
                case POSITION_X:
                        returnValues[0] = target.getX();
                        return 1;
                case POSITION_Y:
                        returnValues[0] = target.getY();
                        return 1;
                case POSITION_XY:
                        returnValues[0] = target.getX();
                        returnValues[1] = target.getY();
                        return 2;
                case ALPHA:
                        returnValues[0] = target.getAlpha();
                        return 1;
                default:
                        assert false;
                        return -1;
                }
        }

        @Override
        public void setValues(Text target, int tweenType, float[] newValues) {
                switch (tweenType) {
                case POSITION_X:
                        target.setX(newValues[0]);
                        break;
                case POSITION_Y:
                        target.setY(newValues[0]);
                        break;
                case POSITION_XY:
                        target.setX(newValues[0]);
                        target.setY(newValues[1]);
                        break;
                case ALPHA:
                        target.setAlpha(newValues[0]);
                        break;
                default:
                        assert false;
                }
        }
}
