package com.evrebex.game;

/**
 * StepSequence
 */
public class StepSequence {

	/**
	 * Step i moves dx = spacing and dy = firstStep + i * acceleration. The last step absorbs the
	 * remainder so the totals are reached exactly.
	 */
	private int stepIndex = 0;
	
	//第i步移动 i*a+s
	private int firstStep;
	//a
	private int acceleration;
	private int stepCount;
	//移动到下一点时，X轴需要移动的步长
	private int spacing;
	
	//总X轴移动量
	private int totalX;
	//总Y轴移动量
	private int totalY;
	
	public StepSequence()
	{
		spacing = 0;
		firstStep = 0;
		acceleration = 0;
		stepCount = 0;
		totalX = 0;
		totalY = 0;		
	}
	
	/**
	 * @param fromX
	 * @param fromY
	 * @param toX
	 * @param toY
	 * @param heightOffset
	 * @param stepIncrease
	 */
	public StepSequence(int fromX, int fromY, int toX, int toY,
			int heightOffset, int stepIncrease)
	{
		// The stepIncrease argument becomes the per-step change in dy, not the number of steps.
		acceleration = stepIncrease;
		
		//第一步移动量
		int sign = heightOffset >= 0?1:-1;
		// firstStep takes heightOffset's sign. For example, firstStepSize(2, 10) steps 2, 4, 6 with
		// running totals 2, 6, 12 and returns 6.
		firstStep = sign * firstStepSize(stepIncrease, heightOffset);
		
		//总步数
		this.stepCount = countSteps(fromX, fromY, toX, toY);
		
		if(this.stepCount <= 1)
		{
			// At least two steps, so the division by stepCount - 1 below never divides by zero.
			this.stepCount = 2;
		}

		//Spacing
		spacing = (toX - fromX)/(this.stepCount - 1);
		//Total fly X
		totalX = toX - fromX;
		//Total fly Y
		totalY = toY - fromY;
	}
	
	/**
	 * 步长每步增加stepIncrease，步长累加和达到>=heightOffset时的步长
	 * 等差数列累加求和
	 * @param stepIncrease
	 * @param heightOffset
	 * @return
	 */
	private static int firstStepSize(int stepIncrease, int heightOffset)
	{
		if(stepIncrease == 0)
		{
			return 0;
		}
		
		int sum = 0;
		int j = 0;
		int absHeightOffset = Math.abs(heightOffset);
		
		while(j < absHeightOffset)
		{
			sum += Math.abs(stepIncrease);
			j += sum;
		}
		
		return sum;
	}
	
	/**
	 * @param fromX
	 * @param fromY
	 * @param toX
	 * @param toY
	 * @return
	 */
	private int countSteps(int fromX, int fromY, int toX, int toY)
	{
		int stepCount = 0;
		int step = firstStep;
		
		// Each branch counts steps until dy has changed sign and fromY has passed toY. firstStep
		// and acceleration need opposite signs for the loop to end.
		if(firstStep < 0)
		{
			while(((firstStep * step) > 0) || (fromY < toY))
			{
				fromY += step;
				step += acceleration;
				stepCount++;
			}
		}
		else if(firstStep > 0)
		{
			while(((firstStep * step) > 0) || (fromY > toY))
			{
				fromY += step;
				step += acceleration;
				stepCount++;
			}
		}
		else
		{
			if(acceleration > 0)
			{
				while(fromY < toY)
				{
					fromY += step;
					step += acceleration;
					stepCount++;
				}
			}
			else if(acceleration < 0)
			{
				while(fromY > toY)
				{
					fromY += step;
					step += acceleration;
					stepCount++;
				}
			}
			else
			{
				stepCount = 1;
			}
		}
		
		return stepCount;
	}
	
	public int[] nextStep()
	{
		int[] deltas = new int[3];
		
		if(stepIndex < stepCount)
		{
			int dx = spacing;
			int dy = (firstStep + acceleration * stepIndex);
			
			//最后一个点
			//调整X轴/Y轴步进量
			if(stepIndex == (stepCount - 1))
			{
				//加入X轴/Y轴总步进量与每次累加步进量的差
				//保证最后能到达标准静止点
				dx += (totalX - spacing * (stepIndex + 1));
				// The first n = stepIndex + 1 steps sum to n*firstStep + a*n(n-1)/2. For example,
				// -6, -4, -2, 0 totals -12 = 4*(-6) + 12.
				dy += (totalY - ((stepIndex + 1) * firstStep 
					+ ((stepIndex * (stepIndex + 1) * acceleration) >> 1)));
			}
			
			stepIndex++;
			//正常步进
			deltas[0] = 0;
			deltas[1] = dx;
			deltas[2] = dy;
		}
		else
		{
			// Everything is cleared, so every later call also reports finished through deltas[0] =
			// 1.
			stepIndex = 0;
			spacing = 0;
			firstStep = 0;
			acceleration = 0;
			stepCount = 0;
			totalX = 0;
			totalY = 0;
			
			//步进结束
			deltas[0] = 1;
			deltas[1] = 0;
			deltas[2] = 0;
		}
		
		return deltas;
	}
}
