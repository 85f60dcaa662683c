package calculator.ui;

import com.syrotec.calculator.scientificrpro.Calculator;

import java.util.ArrayList;

/** Data set with summary statistics: count, sum, mean, min, max, range, median, quartiles, geometric mean,
 *  variance & standard deviation */
public class DataStats extends ArrayList<Double> {

	public int count;
	public double sum, mean, max, range, upperQuartile, lowerQuartile, median, geometricMean, variance, sampleVariance, populationStdDev, sampleStdDev
				, min;
	public DataStats sorted;

	/** Computes all descriptive statistics of this data set */
	public void calculate() {
		count = size();
		// An empty set returns at once, and every other field keeps its value from any earlier
		// call.
		if(count < 1) return;								//if dataSet empty, return
		double dev;
		double sumSquaredDeviations = 0;
		
		sum = 0;											//summation of data entries
		for (double q : this) sum += q;
		sum = sum;
		// Statistics are read from the sorted copy, so this list stays in entry order, which
		// format() relies on.
		sorted = sortedCopy();								//creates a sorted (asc order) dataSet for min, max & range
		
		max = sorted.get(count - 1);						//get maximum value. Assumes dataSet sorted in ascending order
		mean = sum / count;									//get mean value
		min = sorted.get(0);								//array sorted in ascending order, first entry is min value

		range = max - min;
		                                                    //median: position (n / 2 + 0.5) in the sorted list
		                                                    //If the value obtained is a decimal, split between the 2 values either side
		//
		int mid = (int) (((0.5 * count) + 0.5));
		// Count 5 gives mid = mid2 = 2, the middle entry. Count 4 gives mid 1 and mid2 2, which
		// are averaged.
		int mid2 = (int) Math.round((0.5 * count) + 0.5) - 1;
		mid -= 1;
		//upper quartile: median of the upper half of the sorted list
		int half = size() / 2;
		double upperPosition = half / 2.0 + 0.5;
		int uQrt = (int) upperPosition - 1;
		// This clamp is needed for count 1: half is 0, the position is 0.5, and (int) gives -1
		// before the guard.
		if (uQrt < 0) uQrt = 0;
		
		// For count 4, half is 2, uQrt is 0 and uQrt2 is 1, so the upper quartile averages sorted
		// entries 2 and 3.
		int uQrt2 = (int) Math.round(upperPosition) - 1;
		//
		upperQuartile = (sorted.get(count - 1 - uQrt2) + sorted.get(count - 1 - uQrt)) / 2;
		median = (sorted.get(mid) + sorted.get(mid2)) / 2;
		
		//lower quartile: median of the lower half of the sorted list
		//it lies between the lower and upper entries each side of splitPosition
		double splitPosition = (size() / 2) / 2.0 + 0.5;						//position of lower quartile
		// For count 4 the position is 1.5, giving lQrt = 0 and lQrt2 = 1.
		int lQrt = (int) (splitPosition) - 1;		//lower entry
		if(lQrt < 0) lQrt = 0;									//guard against size() = 1
		int lQrt2 = (int) Math.round(splitPosition)  - 1;			//upper entry
		lowerQuartile = (sorted.get(lQrt) + sorted.get(lQrt2)) / 2;		//compute the lower quartile (average)
		
		// Calculate Variance & Standard Deviation
		if (count == 1) {
			// A single entry has no spread, and this branch keeps the (count - 1) divisor below
			// from being zero.
			variance = sampleVariance = populationStdDev = sampleStdDev = 0;	
		}
		else {
			for (double data : this) {
				dev = data - mean;
				sumSquaredDeviations += (dev * dev);			//sum all squared deviations of data from mean
			}
			variance = sumSquaredDeviations / count;			//population variance of dataSet
			sampleVariance = sumSquaredDeviations / (count - 1);	//sum of squared deviations divided by (count - 1)
			populationStdDev = Math.sqrt(variance);		//sqrt of the variance is standard deviation, population
			sampleStdDev= Math.sqrt(sampleVariance);
		}
		
		//geometric mean
		double meanGeomProduct = 1;
		// The product of all entries is formed first, then its size()-th root is taken.
		for(double p : this) meanGeomProduct *= p;
		geometricMean = MathUtil.power(meanGeomProduct, 1.0/size()); 
	}
	
	/** Returns a sorted copy of an array in ascending order */
	public DataStats sortedCopy() {
		//Bubble sort algorithm: repeatedly step through list; compare adjacent items; swap them if not in same order

		DataStats copy, outerArray;
		double n, swap;
		// For an empty list size is -1, so no pass runs and the loop ends after one round.
		int j, size = (outerArray = this).size() - 1;
		
		// clone gives a new list holding the same immutable Doubles, so swapping in copy leaves
		// this list's order intact.
		copy =  (DataStats) outerArray.clone();
		Boolean inOrder = false;
		
		// Each pass pushes the largest remaining value to the end, and the loop stops after a pass
		// with no swap.
		while(!inOrder) {
			inOrder = true;
			for(j = 0; j < size; j++) {
				//Check if this value needs to be swapped with the one in front of it
				if((n = (copy.get(j))) > ((copy.get(j + 1)))) {
					swap = n;
					copy.set(j, copy.get(j + 1));
					copy.set(j + 1, swap);
					inOrder = false;
				}
			}
		}
		return copy;
	}
	
	/** Returns a formatted string of the values in this dataSet */	
	public String format() {
		StringBuilder sb= new StringBuilder();
		// This uses count from the last calculate(), so before that call it prints { } and entries
		// added later are left out.
		if (count == 0) return "{ }";
		
		for(int i = 0; i < count - 1; i++) {
			sb.append(MathUtil.formatNumber(get(i), Calculator.decimalPlaces));
			sb.append(",  ");
		}
		//append last element, omitting comma
		return "{ " + sb.append(MathUtil.formatNumber(get(count - 1), Calculator.decimalPlaces)) + " }";
	}
}
