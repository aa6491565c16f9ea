/*
 * Holds one ranking row, set once in the constructor and read through getters by RankAdapter.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

/**
 * Compares against an Integer, not another row, and compareTo returns 0 for any argument.
 */
public class RankStrDelivery implements Comparable<Integer>{
	
    private String item1;
    /**
     * Image code that RankAdapter maps to a drawable; it recognizes 0 to 6.
     */
    private int img1;
    private String item21;
    private String item22;

	private int rankno;

    public RankStrDelivery(int arankno, int res_no, String aitem1, String aitem21 ,String aitem22 ) {

        this.rankno = arankno;
        this.img1 =res_no;
        this.item1 = aitem1;
        this.item21 = aitem21;
        this.item22 = aitem22;
    }
	
    public int getImg(){
    	return this.img1;
    }
	
	public int getRankNo(){
		return this.rankno;
	}
	
    public String getItem1() {
        return this.item1;
    }
    
    public String getItem21() {
        return this.item21;
    }
    
    public String getItem22() {
        return this.item22;
    }    

	@Override
	public int compareTo(Integer another) {
		return 0;
	}
}
