<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>最新消息</title></head>
<body>
<div class="content">
<h1>最新消息</h1>
<ul class="news">
<li>
<h3>清明連假門診時間</h3>
<span style="font-style: italic">2025/03/28</span>
<div style="text-align: right">4月4日(五)上午照常看診，下午及晚上休診。<br>4月5日(六)起恢復正常門診。</div>
</li>
<li>
<h3>兒童流感疫苗開打</h3>
<span style="font-style: italic">2025/03/15</span>
<div style="text-align: right">六個月以上幼兒可至<b>小兒科</b>門診接種公費流感疫苗，<br>請攜帶健保卡及兒童健康手冊。</div>
</li>
<li>
<h3>媽媽教室春季課程開放報名</h3>
<span style="font-style: italic">2025/03/01</span>
<div style="text-align: right">三、四月共三堂課程，歡迎準爸媽參加。<br>報名請洽一樓櫃檯。</div>
</li>
</ul>
</div>
</body>
</html>
