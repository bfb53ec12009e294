package ixvavio.Activity;

/**
 * 全国排行: 与城市排行相同, 不限城市
 */
public class RankCountry extends RankCity {
	{
		cityId = "";
	}
}
