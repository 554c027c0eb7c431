<html><head><meta charset="utf-8"><title>Фрукты</title></head><body>
<table class="content">
<tr><td><a href="base_of_food/sostav/1.php">Яблоко</a></td></tr>
<tr><td><a href="base_of_food/sostav/2.php">Груша</a></td></tr>
</table>
</body></html>
