/*
 * Lets the tween engine read and write an APODSprite's x, y, both together, or alpha, picked by
 * one of the four int type codes. getValues fills the buffer and returns how many slots it used,
 * and setValues reads the same slots back in the same order.
 */
package com.meltevo.nasaapod;

import aurelienribon.tweenengine.TweenAccessor;

// helper class to allow a generic way to access a few select properties on an APODSprite object
public class APODSpriteAccessor implements TweenAccessor<APODSprite>
{
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int ALPHA = 4;


    @Override
    public int getValues(APODSprite sprite, int tweenType, float[] returnValues)
    {
        // The return value is the count of floats written, so POSITION_XY reports 2, with x in
        // slot 0 and y in slot 1.
        switch (tweenType) {
            case POSITION_X:
                returnValues[0] = sprite.getX();
                return 1;
            case POSITION_Y:
                returnValues[0] = sprite.getY();
                return 1;
            case POSITION_XY:
                returnValues[0] = sprite.getX();
                returnValues[1] = sprite.getY();
                return 2;

            case ALPHA:
                returnValues[0] = sprite.getAlpha();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(APODSprite sprite, int tweenType, float[] newValues)
    {
        // Slots must be read in the order getValues wrote them, or x and y would swap.
        switch (tweenType) {
            case POSITION_X:
                sprite.setX(newValues[0]);
                break;
            case POSITION_Y:
                sprite.setY(newValues[0]);
                break;
            case POSITION_XY:
                sprite.setX(newValues[0]);
                sprite.setY(newValues[1]);
                break;
            case ALPHA:
                sprite.setAlpha(newValues[0]);
                break;
            default:
                assert false;
        }
    }
}
