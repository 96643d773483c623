/*
 * Groups three public static arrays of integer attribute identifiers, holding five, seven and ten
 * entries, as shared constants on an abstract holder class.
 */
package attr;

public abstract class AttributeIds {
	public static final int[] ATTRS_PRIMARY = new int[]{
		16843173,
		16843551,
		16844359,
		2130903083,
		2130903297
	};

	public static final int[] ATTRS_SECONDARY = new int[]{
		2130903263,
		2130903264,
		2130903265,
		2130903266,
		2130903267,
		2130903268,
		2130903269
	};

	public static final int[] ATTRS_TERTIARY = new int[]{
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,

		2130903261,
		2130903270,
		2130903271,
		2130903272,
		2130903587
	};
}
