/*
 * Checks returnDistace on two pairs of coordinate strings, one on each side of the one-kilometre
 * switch.
 */
package ixvavio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 优惠券列表中的距离：1公里以内显示米，以上显示一位小数的公里。
 */
public class GPSdistanceTest {

	@Test
	public void distanceTextBetweenTwoPoints() {
		// 武汉，同一纬度经度差0.01度
		assertEquals("958米", GPSdistance.returnDistace("30.5928", "114.3055", "30.5928", "114.3155"));
		// 同一经度纬度差0.01度
		assertEquals("1.1公里", GPSdistance.returnDistace("30.5928", "114.3055", "30.6028", "114.3055"));
	}
}
